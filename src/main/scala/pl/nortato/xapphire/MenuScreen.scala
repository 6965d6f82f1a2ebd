/*
 * Main menu. Its background fades in over 1.5 seconds. After that, touches are tested against the
 * 640x480 layout: three regions start a new game, and the buttons on the left open options or
 * credits or exit. The menu track is requested every frame.
 */
package pl.nortato.xapphire

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion
import pl.nortato.forward_to_the_past.GameState

class MenuScreen extends GameScreen {
	var background: AtlasRegion = _
	var alpha: Float = 0f
	
	override def setup() {
		background = TextureManager.getRegion(TextureManager.ImageChoice.MenuBackground)
	}
	
	override def logic(delta: Float) {
		alpha = time / 1.5f
		if(time > 1.5f) {
			alpha = 1f
			if(Gdx.input.isTouched) {
				var x = Gdx.input.getX()
				var y = Gdx.input.getY()
				
				// These three regions each reset the game state before switching to gameplay.
				if(withinRectangle(x, y, 209, 72, 95, 155) ||
				   withinRectangle(x, y, 138, 217, 235, 60) ||
				   withinRectangle(x, y, 94, 272, 330, 132)) {
					GameState.restart()
					transitionTo(GameManager.gameplayScreen)
				}
				
				if(withinRectangle(x, y, 9, 10, 105, 66))
					transitionTo(GameManager.optionsScreen)
				if(withinRectangle(x, y, 10, 84, 105, 66))
					transitionTo(GameManager.creditsScreen)
				if(withinRectangle(x, y, 11, 159, 105, 66))
					Gdx.app.exit()
			}
		}
		
		// Calling this every frame is harmless, because playMusic restarts nothing while the track
		// is already current.
		MusicManager.playMusic(MusicManager.MusicTrack.TheStageIsSet)
		
		time += delta
	}
	
	override def rendering() {
		val camera = GameManager.stage.getCamera()
		val batch = GameManager.stage.getSpriteBatch()
		
		camera.update()
		batch.setProjectionMatrix(camera.combined)
		
		batch.begin()
		
		batch.setColor(1f, 1f, 1f, alpha)
		
		batch.draw(background, 0, 0, 640, 480)
		
		batch.end() 
	}
}
