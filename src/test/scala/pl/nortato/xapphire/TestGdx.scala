package pl.nortato.xapphire

import com.badlogic.gdx._
import com.badlogic.gdx.audio.{Music, Sound}
import org.mockito.Mockito._
import pl.nortato.forward_to_the_past._

/**
 * Test doubles for Gdx.input, Gdx.graphics, Gdx.app and Gdx.audio, with the real screens in
 * GameManager and a fresh match, as FttPGame.create leaves them (minus the GL parts).
 */
object TestGdx {
	def newGame(width: Int = 640, height: Int = 480) {
		Gdx.input = mock(classOf[Input])
		Gdx.graphics = mock(classOf[Graphics])
		when(Gdx.graphics.getWidth).thenReturn(width)
		when(Gdx.graphics.getHeight).thenReturn(height)
		Gdx.app = mock(classOf[Application])
		when(Gdx.app.getGraphics).thenReturn(Gdx.graphics)
		Gdx.audio = mock(classOf[Audio], RETURNS_MOCKS)
		Gdx.files = mock(classOf[Files])

		GameManager.game = new FttPGame
		GameManager.mainMenu = new MenuScreen
		GameManager.gameplayScreen = new GameplayScreen
		GameManager.optionsScreen = new OptionsScreen
		GameManager.creditsScreen = new CreditsScreen
		GameManager.endingScreen = new EndingScreen

		TextureManager.images = collection.mutable.HashMap(TextureManager.ImageChoice.values.toSeq.map(_ -> null): _*)
		SFXManager.SFX.values.foreach(x => SFXManager.effects.put(x, mock(classOf[Sound])))
		MusicManager.MusicTrack.values.foreach(x => MusicManager.tracks.put(x, mock(classOf[Music])))
		SFXManager.volume = 1f
		MusicManager.volume = 1f
		MusicManager.currentMusic = MusicManager.MusicTrack.NoMusic

		GameState.debugMode = false
		GameState.aiMode = false
		GameState.restart()
		// Far from the field, so only the planet pulls unless a test places the moon.
		GameState.moon.position = Vector2D(1e9, 1e9)
	}

	def show(screen: GameScreen, time: Float = 2f) {
		GameManager.game.setScreen(screen)
		screen.time = time
	}

	def touch(x: Int, y: Int) {
		when(Gdx.input.isTouched).thenReturn(true)
		when(Gdx.input.getX).thenReturn(x)
		when(Gdx.input.getY).thenReturn(y)
	}

	def release() = when(Gdx.input.isTouched).thenReturn(false)

	def hold(keys: Int*) = keys.foreach(k => when(Gdx.input.isKeyPressed(k)).thenReturn(true))

	def screen = GameManager.game.getScreen
}
