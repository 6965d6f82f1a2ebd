/*
 * Base class for the screens. Each frame, render calls logic and then rendering, which subclasses
 * override. transitionTo moves between screens and resets the target's clock, so its fade-in
 * starts again.
 */
package pl.nortato.xapphire

import com.badlogic.gdx._

class GameScreen extends Screen {
	var time = 0f
	var lastScreen: GameScreen = null
	
	def transitionTo(screen: GameScreen) {
		// Resetting time lets the target screen restart its time-based fade on each visit.
		screen.time = 0f
		screen.lastScreen = this
		GameManager.game.setScreen(screen)
		SFXManager.playSound(SFXManager.SFX.PageTurn)
	}
	
	override def render(delta: Float) {
		logic(delta)
		rendering()
	}
	
	override def resize(width: Int, height: Int) {
		//ignored
	}
	
	override def show() {
		//ignored
	}
	
	override def hide() {
		//ignored
	}
	
	override def pause() {
		//ignored
	}
	
	override def resume() {
		//ignored
	}
	
	override def dispose() {
		//ignored
	}
	
	def setup() {
		
	}
	
	def logic(delta: Float) {
		
	}
	
	def rendering() {
		
	}
	
	// coordinates are given for a 640x480 layout and scaled to the actual window size
	def withinRectangle(x:Int, y:Int, cornerX: Int, cornerY: Int, width: Int, height: Int): Boolean = {
		var realWidth = Gdx.app.getGraphics.getWidth
		var realHeight = Gdx.app.getGraphics.getHeight
		var widthRatio = realWidth / 640.0
		var heightRatio = realHeight / 480.0
		
		// With a 1280x960 window both ratios are 2.0. The rectangle 533,409,104,66 then accepts x
		// in [1066,1274) and y in [818,950).
		return x >= cornerX * widthRatio &&
			x < (cornerX + width) * widthRatio &&
			y >= cornerY * heightRatio &&
			y < (cornerY + height) * heightRatio
	}
}
