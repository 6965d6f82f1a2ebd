/*
 * Shows the credits image, fading it in over the first 1.5 seconds of the screen's time. Once the
 * fade ends, a touch inside the button area at 533,409 (104x66 in the 640x480 layout) returns to
 * the main menu.
 */
package pl.nortato.xapphire

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion

class CreditsScreen extends GameScreen {
	var background: AtlasRegion = _
	var alpha: Float = 0f
	
	override def setup() {
		background = TextureManager.getRegion(TextureManager.ImageChoice.Credits)
	}
	
	override def logic(delta: Float) {
		// The opacity grows linearly with time; at 0.75 seconds it is 0.5. Time is advanced only
		// after this check, so the first frame draws fully transparent.
		alpha = time / 1.5f
		if(time > 1.5f) {
			alpha = 1f
			if(Gdx.input.isTouched) {
				var x = Gdx.input.getX()
				var y = Gdx.input.getY()
				
				if(withinRectangle(x, y, 533, 409, 104, 66))
					transitionTo(GameManager.mainMenu)
			}
		}
		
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
