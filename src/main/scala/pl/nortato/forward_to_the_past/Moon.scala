/*
 * Moves the moon around a fixed circle about the screen centre. Its velocity comes from the change
 * in position each step, and it is drawn as a 50-pixel square centred on that point.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire.Vector2D
import com.badlogic.gdx.graphics.g2d.{Batch, TextureAtlas}

class Moon
{
	var img: TextureAtlas.AtlasRegion = null

	val speed = 0.1
	val orbitRadius = 170.0

	var position = new Vector2D()
	var velocity = new Vector2D()
	var angle = 0.0

	def update(delta: Double)
	{
		// Speed is 0.1 radians per simulated second, so one orbit takes about 62.8 seconds; at
		// angle 0 the moon is at (320, 410).
		angle += delta * speed
		if(angle > 2 * math.Pi)
			angle -= 2 * math.Pi

		val newPosition = new Vector2D(
		orbitRadius * math.sin(angle) + 320,
		orbitRadius * math.cos(angle) + 240
		)

		velocity = (newPosition - position) / delta
		position = newPosition
	}

	def render(batch: Batch)
	{
		batch.draw(img, (position.x - 25).toFloat, (position.y - 25).toFloat, 50, 50)
	}
}
