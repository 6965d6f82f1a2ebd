/*
 * A slower, longer-lived projectile that bursts into 40 Projectile1 pieces whenever it dies,
 * whether by timeout, collision or detonation. A human player detonates their own projectiles with
 * their detonate key, while the bot uses a timed random check.
 */
package pl.nortato.forward_to_the_past

import com.badlogic.gdx.Gdx
import pl.nortato.xapphire._

class Projectile2(kind: Int) extends Projectile(kind) {

  val dimensions = 20f
  val dimensions2 = 10f
  override val initialSpeed: Double = 150.0
  override val lifeMax = 10.0
  var aiCheck = 0.0

  var img = if (kind == 0) TextureManager.getRegion(TextureManager.ImageChoice.Projectile2c)
  else TextureManager.getRegion(TextureManager.ImageChoice.Projectile2n)

  damage = 5.0
  // Spins at 30 to 50 degrees per second, with the sign chosen at random.
  angularVelocity = Math.random * 20 + 30.0
  if (Math.random > 0.5) angularVelocity = -angularVelocity

  override def update(delta: Double) {
    if (kind == 0) {
      if (Gdx.input.isKeyPressed(GameState.celestia.detonateKey)) dead = true
    } else {
      if (GameState.nightmareMoon == GameState.nightmareBot) {
        // Checks at most twice a second. Within 100 units the burst chance is (100 - distance)
        // percent, so at 40 units it is 60%.
        if (aiCheck > 0.5) {
          aiCheck = 0.0
          val distanceToCelestia = (GameState.celestia.position - position).magnitude
          if (distanceToCelestia < 100.0 && Math.random * 100.0 > distanceToCelestia) dead = true
        }
      } else if (Gdx.input.isKeyPressed(GameState.nightmareMoon.detonateKey)) dead = true
    }
    super.update(delta)
    aiCheck += delta
  }

  // scatters 40 small projectiles in random directions
  def shootah() {
    for (i <- 1 to 40) {
      val proj = new Projectile1(kind)
      GameState.projectiles += proj
      proj.position = this.position + new Vector2D(Math.random * 10.0 - 5.0, Math.random * 10.0 - 5.0)
      val randomness = Math.random * 360.0
      proj.velocity = new Vector2D(0.0, -proj.initialSpeed).rotate(randomness) + velocity
    }
    SFXManager.playSound(SFXManager.SFX.Bigsplosion)
  }

  override def die() {
    // Removes itself before scattering, and the pieces take their start from its final position
    // and velocity.
    super.die()
    shootah()
  }

}
