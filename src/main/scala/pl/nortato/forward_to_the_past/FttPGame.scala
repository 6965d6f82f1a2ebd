/*
 * Entry point of the game: it sets up `GameManager`, creates every screen once, and starts on the
 * splash screen. Each frame clears the screen to black before the active screen renders. Disposing
 * the game also disposes `GameManager`.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._

import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20

import SFXManager.SFX

class FttPGame extends Game {

	override def create() {
		GameManager.setup(this)

		GameManager.splashScreen = new FttPSplashScreen()
		GameManager.mainMenu = new MenuScreen()
		GameManager.gameplayScreen = new GameplayScreen()
		GameManager.optionsScreen = new OptionsScreen()
		GameManager.creditsScreen = new CreditsScreen()
		GameManager.endingScreen = new EndingScreen()

		// Setting the screen comes after all screens exist, so they can switch to one another.
		setScreen(GameManager.splashScreen)
	}

    override def render() {
        Gdx.gl.glClearColor(0, 0, 0, 1)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

		super.render()
    }

	override def dispose() {
		super.dispose()

		GameManager.dispose()
	}

	def tryScala() {
		SFX.values.foreach(_.toString)
	}

}
