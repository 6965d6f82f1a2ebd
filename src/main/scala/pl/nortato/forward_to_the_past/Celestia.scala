/*
 * Defines the Celestia pony, with its start position, changeable key codes for projectiles,
 * shield, detonation and movement, and kind 0.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._

class Celestia extends Pony {
	position = Vector2D(320, 300) 

    var proj1Key = 8
    var proj2Key = 9
    var proj3Key = 10
    var shieldKey = 45
    var detonateKey = 51

	var upKey = 19  //arrowup
	var downKey = 20
	var leftKey = 21
	var rightKey = 22

	val kind = 0 // 0 is Celestia
    
	override def restart() {
        super.restart()
		position = Vector2D(320, 300)
	}
}
