/*
 * Defines a projectile with fixed size, speed and lifetime, whose texture depends on its kind and
 * whose spin is randomized at construction.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._

class Projectile1(kind: Int) extends Projectile(kind) {

  val dimensions = 10f
  val dimensions2 = 5f
  override val initialSpeed: Double = 300.0
  override val lifeMax = 5.0

  /**
   * Kind 0 selects Projectile1c, and any other kind falls back to Projectile1n.
   */
  var img = if (kind == 0) TextureManager.getRegion(TextureManager.ImageChoice.Projectile1c)
  else TextureManager.getRegion(TextureManager.ImageChoice.Projectile1n)

  // Spin is 90–150 degrees per second, in a random direction.
  angularVelocity = Math.random * 60 + 90.0
  if (Math.random > 0.5) angularVelocity = -angularVelocity

  /**
   * Adds nothing yet and only delegates to the base update.
   */
  override def update(delta: Double) {
    super.update(delta)
  }

}
