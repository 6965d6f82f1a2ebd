/*
 * A player-side Pony that fires projectiles of kind 1. It holds its own key codes, starts at (320,
 * 180), and restart resets that position and 100 maximum health.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._

class NightmareMoon extends Pony {
  var proj1Key : Int = 15
  var proj2Key : Int = 16
  var proj3Key : Int = 7
  var shieldKey : Int = 37
  var detonateKey : Int = 43

  var upKey : Int = 152
  var downKey : Int = 149
  var leftKey : Int = 148
  var rightKey : Int = 150

  val kind = 1

  override def restart(): Unit = {
    super.restart()
    position = new Vector2D(320, 180)
    energyBar.healthMax = 100
    energyBar.restart()
  }

  position = new Vector2D(320,180)
}
