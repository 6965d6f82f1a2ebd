/*
 * Holds the shared game objects: the screens, the asset manager, the stage and the font. Startup
 * has two phases. setup creates the stage and font and has the texture, music and sound managers
 * queue their loads. finalizeSetup then builds those managers and sets up the screens.
 */
package pl.nortato.xapphire

import com.badlogic.gdx._
import com.badlogic.gdx.graphics.g2d._
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.viewport.StretchViewport
import com.badlogic.gdx.utils.Disposable
import pl.nortato.forward_to_the_past.EndingScreen

object GameManager extends Disposable {
	var game: Game = null
	var splashScreen: SplashScreen = null
	var mainMenu: MenuScreen = null
	var gameplayScreen: GameScreen = null
	var optionsScreen: OptionsScreen = null
	var creditsScreen: CreditsScreen = null
	var endingScreen: EndingScreen = null
	var assetManager: AssetManager = null
	var stage: Stage = null
	var font: BitmapFont = null
	
	def setup(game: Game) {
		this.game = game
		var w = Gdx.graphics.getWidth()
		var h = Gdx.graphics.getHeight()
		assetManager = new AssetManager
		stage = new Stage(new StretchViewport(w, h))
		font = new BitmapFont(Gdx.files.internal("fonts/celestiaRedux.fnt"))
		
		TextureManager.load()
		MusicManager.load()
		SFXManager.load()
	}
	
	/**
	 * The screen fields start as null, so they must be assigned before this runs. Otherwise the
	 * setup calls fail.
	 */
	def finalizeSetup() {
		TextureManager.setup()
		MusicManager.setup()
		SFXManager.setup()
		mainMenu.setup()
		gameplayScreen.setup()
		optionsScreen.setup()
		creditsScreen.setup()
		endingScreen.setup()
	}
	
	override def dispose() {
		assetManager.dispose()
		stage.dispose()
		font.dispose()
	}
}
