/*
 * Runs the match screen. setup binds atlas images to the GameState objects. logic fades in,
 * watches for escape and the end of the fight, then advances GameState. rendering draws the
 * starfield, optional gravity arrows, bodies, projectiles and bars. The fade-in draws the
 * starfield again on top, with opacity falling from one to zero over the first half second.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._
import com.badlogic.gdx.{Gdx, Input}
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.math.MathUtils

class GameplayScreen extends GameScreen
{
	import TextureManager.ImageChoice
	import MusicManager.MusicTrack

	var background, arrow: TextureAtlas.AtlasRegion = null
	var alpha = 0f

	/**
	 * Must run before rendering, since the image fields start as null.
	 */
	override def setup()
	{
		import GameState._
		background = TextureManager.getRegion(ImageChoice.Starfield)
		arrow = TextureManager.getRegion(ImageChoice.Arrow)
		equestria.img = TextureManager.getRegion(ImageChoice.Planet)
		moon.img = TextureManager.getRegion(ImageChoice.Moon)
		celestia.img = TextureManager.getRegion(ImageChoice.Celestia)
		celestia.forceFieldimg = TextureManager.getRegion(ImageChoice.ForceField)
		nightmarePon.img = TextureManager.getRegion(ImageChoice.NightmareMoon)
		nightmarePon.forceFieldimg = TextureManager.getRegion(ImageChoice.ForceField)
		nightmareBot.img = TextureManager.getRegion(ImageChoice.NightmareMoon)
		nightmareBot.forceFieldimg = TextureManager.getRegion(ImageChoice.ForceField)
		energyBarCel.img1 = TextureManager.getRegion(ImageChoice.EnergyBarC1)
		energyBarCel.img2 = TextureManager.getRegion(ImageChoice.EnergyBarC2)
		energyBarNMM.img1 = TextureManager.getRegion(ImageChoice.EnergyBarN1)
		energyBarNMM.img2 = TextureManager.getRegion(ImageChoice.EnergyBarN2)
	}

	override def logic(delta: Float)
	{
		import GameState.{nightmareMoon, nightmareBot, energyBarCel, energyBarNMM}
		// At time 0.25 alpha is 0.5; the escape and end-of-fight checks wait until 0.5 has passed.
		alpha = time / 0.5f
		if (time > 0.5f)
		{
			alpha = 1f
			if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE))
				transitionTo(GameManager.optionsScreen)

			// Against the bot the ending codes are 2 (Celestia drained) and 1337 (bot drained);
			// against the pony they are 0 and 1. Celestia's bar is checked first, so if both reach
			// zero in the same frame her loss is chosen.
			if (nightmareMoon == nightmareBot)
			{
				if (energyBarCel.health <= 0.0)
				{
					GameManager.endingScreen.ending = 2
					transitionTo(GameManager.endingScreen)
				} else if (energyBarNMM.health <= 0.0)
				{
					GameManager.endingScreen.ending = 1337
					transitionTo(GameManager.endingScreen)
				}
			} else if (energyBarCel.health <= 0.0)
			{
				GameManager.endingScreen.ending = 0
				transitionTo(GameManager.endingScreen)
			} else if (energyBarNMM.health <= 0.0)
			{
				GameManager.endingScreen.ending = 1
				transitionTo(GameManager.endingScreen)
			}
		}

		MusicManager.playMusic(MusicTrack.Moonlight)
		time += delta
		GameState.update(delta)
	}

	override def rendering()
	{
		val camera = GameManager.stage.getCamera
		val batch = GameManager.stage.getSpriteBatch

		camera.update()
		batch.setProjectionMatrix(camera.combined)

		batch.begin()
		batch.setColor(1f, 1f, 1f, 1f)
		batch.draw(background, 0, 0, 640, 480)

		if(GameState.debugMode)
		{
			batch.setColor(1f, 1f, 1f, 0.5f)
			// This samples 63 columns by 47 rows. Each arrow is 10 pixels square, centred on its
			// sample point and rotated about that centre to the field's direction.
			for (x <- 10 to 630 by 10; y <- 10 to 470 by 10)
			{
				val gravity = GameState.gravity(x, y)
				val gravAngle = math.atan2(gravity.y, gravity.x) * MathUtils.radiansToDegrees
				batch.draw(arrow, x - 5, y - 5, 5, 5, 10, 10, 1, 1, gravAngle.toFloat - 90)
			}
		}

		batch.setColor(1f, 1f, 1f, 1f)
		GameState.equestria.render(batch)
		GameState.moon.render(batch)
		// Later draws cover earlier ones: Celestia goes over Nightmare Moon, and projectiles and
		// bars go on top.
		GameState.nightmareMoon.render(batch)
		GameState.celestia.render(batch)
		for (p <- GameState.projectiles)
			p.render(batch)
		GameState.energyBarCel.render(batch)
		GameState.energyBarNMM.render(batch)

		// Fade overlay: once alpha reaches 1, this draw is fully transparent.
		batch.setColor(1f, 1f, 1f, 1f - alpha)
		batch.draw(background, 0, 0, 640, 480)
		batch.end()
	}
}
