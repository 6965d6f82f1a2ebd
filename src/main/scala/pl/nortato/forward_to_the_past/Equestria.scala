/*
 * Draws the Equestria body as a 100×100 sprite centred on its position, turning slowly about its
 * centre.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion

class Equestria {

	var img: AtlasRegion = null
	var position = Vector2D(320, 240)
    var orientation = 0.0

    def update(delta: Double) {
        // The angle is in degrees, so it turns one degree per second of `delta`, wrapping past
        // 360.
        orientation += delta
        if(orientation > 360.0) 
            orientation -= 360.0
    }

    def render(batch: Batch) {
        batch.draw(img, (position.x-50).toFloat, (position.y-50).toFloat,
                   50, 50, 100, 100, 1, 1, orientation.toFloat)
    }
}
