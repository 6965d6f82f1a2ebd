/*
 * Simulates and draws one projectile in the shared GameState. update applies gravity, checks hits
 * against the planets and the two fighters, wraps the position onto the 640 by 480 field and ages
 * the projectile, then calls die once at the end if any check set dead. kind picks the target: 0
 * damages nightmareMoon and 1 damages celestia. Subclasses supply the sizes and the region.
 */
package pl.nortato.forward_to_the_past

import com.badlogic.gdx.graphics.g2d.{Batch, TextureAtlas}
import pl.nortato.xapphire._

abstract class Projectile(val kind: Int) {

  val initialSpeed: Double = 300.0
  val lifeMax = 5.0
  val dimensions: Float
  val dimensions2: Float

  var img: TextureAtlas.AtlasRegion

  var position = new Vector2D()
  var orientation = Math.random * 360f
  var velocity = new Vector2D()
  var angularVelocity = 0.0
  var acceleration = new Vector2D
  var lifetime = 0.0
  var dead = false
  var damage = 1.0

  /**
   * Velocity is updated before position, so this step's acceleration already moves the projectile
   * in this step.
   */
  def update(delta: Double) {
    acceleration = GameState.gravity(position.x, position.y)
    velocity += acceleration * delta
    position += velocity * delta
    orientation += angularVelocity * delta

    //collision
    val distanceToEquestria = GameState.equestria.position - position
    val distanceToMoon = GameState.moon.position - position
    if (distanceToEquestria.magnitude2 < (50.0 * 50.0) || distanceToMoon.magnitude2 < (25.0 * 25.0)) {
      dead = true
      SFXManager.playSound(SFXManager.SFX.SingleHit)
    }

    val distanceToCelestia = GameState.celestia.position - position
    if (kind == 1 && distanceToCelestia.magnitude2 < (10.0 * 10.0)) {
      // Damage is scaled by vulnerability, which then drops by 0.1 per hit with a floor of 0.1.
      // For example, at 0.15 a hit deals damage times shieldPower times 0.15, then vulnerability
      // falls to 0.05 and is clamped back to 0.1.
      GameState.celestia.energyBar.health -= (damage * GameState.celestia.shieldPower * GameState.celestia.vulnerability)
      GameState.celestia.vulnerability -= 0.1
      if (GameState.celestia.vulnerability < 0.1) GameState.celestia.vulnerability = 0.1
      dead = true
      SFXManager.playSound(SFXManager.SFX.SingleHit)
    }


    val distanceToNMM = GameState.nightmareMoon.position - position
    if (kind == 0 && distanceToNMM.magnitude2 < (10.0 * 10.0)) {
      GameState.nightmareMoon.energyBar.health -= (damage * GameState.nightmareMoon.shieldPower * GameState.nightmareMoon.vulnerability)
      GameState.nightmareMoon.vulnerability -= 0.1
      if (GameState.nightmareMoon.vulnerability < 0.1) GameState.nightmareMoon.vulnerability = 0.1
      dead = true
      SFXManager.playSound(SFXManager.SFX.SingleHit)
    }

    //wrapping
    if (position.x < 0) position = new Vector2D(position.x + 640.0, position.y)
    if (position.x > 640) position = new Vector2D(position.x - 640.0, position.y)
    if (position.y < 0) position = new Vector2D(position.x, position.y + 480.0)
    if (position.y > 480) position = new Vector2D(position.x, position.y - 480.0)

    lifetime += delta
    if (lifetime > lifeMax) dead = true

    if (dead) die()
  }

  def render(batch: Batch) {
    // Draws the region dimensions wide, offset by dimensions2 so that position is its centre, and
    // rotates it about that point by orientation degrees.
    batch.draw(img, (position.x - dimensions2).toFloat, (position.y - dimensions2).toFloat, dimensions2, dimensions2, dimensions, dimensions, 1f, 1f, orientation.toFloat)
  }

  def die() {
    GameState.projectiles -= this
  }

}
