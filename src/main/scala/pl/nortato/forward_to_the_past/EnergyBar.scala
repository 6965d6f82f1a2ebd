/*
 * Tracks and draws one pony's energy (MP) and health (HP). `update` adds energy each frame at a
 * base rate, plus a bonus while the pony stands on a surface, and caps energy at 1.0. `render`
 * puts Celestia's bars at the top left and the other pony's at the top right.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion

import GameManager.font
import CelestialBodies._

class EnergyBar(var pony: Pony) {
	/**
	 * Over 1 second on the Moon, energy grows by 0.05 + 0.05 = 0.1, so a full bar takes 10 seconds
	 * there.
	 */
	val energyRefillRate = 0.05 // per second
	val equestriaBonus = 0.025
	val moonBonus = 0.05

	val celColor = new Color(0xffd700ff)
	val nmmColor = new Color(0x4571daff)

	var energy = 0.0
    var healthMax = 100.0
	var health = healthMax
    
    var img1: AtlasRegion = null
    var img2: AtlasRegion = null

	def restart() {
        energy = 0
        health = healthMax
	}

    def update(delta: Double) {
        energy += delta * energyRefillRate
        if(pony.isOnSurface) {
            if(pony.onWhichSurface == Equestria)
                energy += delta * equestriaBonus
            else if(pony.onWhichSurface == Moon)
                energy += delta * moonBonus
        }

        // Only energy is clamped here; health is capped only in debug mode.
        if(energy > 1.0) energy = 1.0

		if(GameState.debugMode) {
			energy = 1.0
			health = healthMax
		}
    }

    def render(batch: Batch) {
        if(pony.isInstanceOf[Celestia]) {
            renderBar(batch, energy, 5f, 455f, "MP: "+(energy*100).toInt, celColor, true)
            // Health is shown rounded to the nearest whole number, so 42.6 shows as 43.
            renderBar(batch, health/healthMax, 5f, 430f, "HP: "+(health+0.5).toInt, celColor, true)
        }
        else {
            renderBar(batch, energy, 535f, 455f, "MP: "+(energy*100).toInt, nmmColor, false)
            renderBar(batch, health/healthMax, 535f, 430f, "HP: "+(health+0.5).toInt, nmmColor, false)
        }
    }

	/**
	 * `value` is a 0..1 fraction shown as a fill of up to 100 px. `img1` is drawn cropped to that
	 * width from its atlas region, and `img2` is drawn uncropped on top of it. The label sits
	 * right of the bar, or left of it when `leftAlign` is false.
	 */
	def renderBar(batch: Batch, value: Double, x: Float, y: Float, text: String, color: Color, leftAlign: Boolean) {
        var width = (100*value).toInt
        if(width < 0) width = 0
        if(width > 100) width = 100
		batch.draw(img1.getTexture, x, y,
			        width, 20, img1.getRegionX, img1.getRegionY, width, 20, false, false)
		batch.draw(img2, x, y)

		font.setScale(0.3f)
		font.setColor(color)
        if(leftAlign)
			font.draw(batch, text, x+102, y+15)
        else
			font.draw(batch, text, x-72, y+15)
    }
}
