/*
 * A computer-driven Nightmare Moon that replaces player input with random choices. update rolls
 * these on timers: a shield decision every half second, a flight direction and a ground move each
 * second, and a new shot type only once the previous one has fired. The overridden forcefield,
 * keyboardControls, onSurfaceMovement and shooting hooks then act on the shared fields shieldOn,
 * flight, move and shooting.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._
import pl.nortato.xapphire.SFXManager._

class NightmareBot extends NightmareMoon {

  var lastTimeShield = 0.0
  var shieldOn = false
  var lastTimeFlight = 0.0
  var flight = 0
  var lastTimeMove = 0.0
  var move = 0
  var lastTimeShot = 0.0
  var shooting = 0

  override def restart(): Unit = {
    super.restart()
    lastTimeShield = 0
    shieldOn = false
    lastTimeFlight = 0
    flight = 0
    lastTimeMove = 0
    move = 0
    shooting = 0
    // The bot has 500 maximum health, against 100 for NightmareMoon.
    energyBar.healthMax = 500
    energyBar.restart()
  }

  override def update(delta : Double) = {
    super.update(delta)
    lastTimeShield = lastTimeShield + delta
    if (lastTimeShield > .5){
      // The bot always shields when Celestia is within 50 units. Otherwise it shields with a
      // chance equal to its energy (energy 0.4 gives 40%), and never while the ultimate is queued,
      // so that energy is kept for it.
      if ( (GameState.celestia.position-this.position).magnitude < 50) shieldOn = true
      else shieldOn = if (shooting != 3) (Math.random < energyBar.energy) else false
      lastTimeShield = 0
    }
    lastTimeFlight = lastTimeFlight + delta
    if (lastTimeFlight > 1){
      flight = 0
      val rnd = Math.random
      // Each flight direction has a 15% chance; the remaining 40% leaves flight at 0, meaning no
      // thrust.
      if (rnd < .15) flight = 1
      else if (rnd < .3) flight = 2
      else if (rnd < .45) flight = 3
      else if (rnd < .6) flight = 4
      lastTimeFlight = 0
    }
    lastTimeMove = lastTimeMove + delta
    if (lastTimeMove > 1){
      move = 0
      val rnd = Math.random
      // Run left, run right and jump each have a 30% chance, and 10% means standing still.
      if (rnd < .3) move = 1
      else if (rnd < .6) move = 2
      else if (rnd < .9) move = 3
      lastTimeMove = 0
    }
    // A new shot is picked only after the last one fired and reset shooting to 0: 70% spread, 25%
    // single, 5% ultimate.
    if (shooting == 0){
      val rnd = Math.random
      if (rnd < .7) shooting = 1
      else if (rnd < .95) shooting = 2
      else shooting = 3
    }
  }

  override def forcefield(delta : Double) = {
    // An active shield gets stronger as energy drops (energy 0.5 gives power 0.6) and drains 0.1
    // energy per second. With full energy and no active shield, a passive shield of 0.5 applies.
    if (shieldOn && energyBar.energy >= .01) {
      shielded = true
      shieldPower = 1 - .8*energyBar.energy
      energyBar.energy -= .1*delta
    } else if (energyBar.energy >= 1) {
      shielded = true
      shieldPower = .5
    } else {
      shielded = false
      shieldPower = 1
    }
    // Same recovery as Pony.forcefield: one 0.1 step per 0.05 s, up to 1.
    vulnerabilityTimer += delta
    if (vulnerabilityTimer >= .05){
      vulnerabilityTimer -= .05
      if (vulnerability < 1) vulnerability = math.min(vulnerability + .1, 1)
    }
  }

  override def keyboardControls() = {
    // Flight input only applies in the air; directions 3 and 4 also turn the sprite.
    if (!isOnSurface){
      if (flight == 1) acceleration += new Vector2D(-1,0)
      if (flight == 2) acceleration += new Vector2D(1,0)
      if (flight == 3) {acceleration += new Vector2D(0,-1); facingLeft = true}
      if (flight == 4) {acceleration += new Vector2D(0,1); facingLeft = false}
    }
  }

  override def onSurfaceMovement(distanceToEquestria : Vector2D, distanceToMoon : Vector2D) = {
      // The bot counts as airborne when it is more than 65 units from Equestria and more than 40
      // from the Moon.
      if (distanceToEquestria.magnitude > 65 && distanceToMoon.magnitude > 40){
        isOnSurface = false
      } else {
        if (isOnSurface) {
          if (onWhichSurface == CelestialBodies.Equestria){
            if (move == 1){
              velocity = new Vector2D(0,-runPowerEq).rotate(orientation)
              facingLeft = true
            }
            if (move == 2) {velocity = new Vector2D(0,runPowerEq).rotate(orientation); facingLeft = false}
            if (move == 3) {velocity = new Vector2D(-jumpPowerEq, 0).rotate(orientation)}
          } else if (onWhichSurface == CelestialBodies.Moon){
            if (move == 1) {velocity = new Vector2D(0,-runPowerMo).rotate(orientation)
              facingLeft = true}
            if (move == 2) {velocity = new Vector2D(0,runPowerMo).rotate(orientation)
              facingLeft = false}
            if (move == 3) velocity = new Vector2D(-jumpPowerMo, 0).rotate(orientation)
          }
        }
      }
  }

  override def shooting(delta : Double) = {
    // flip the aim while facing right, restored at the end
    if (!facingLeft) orientation += 180
    if (shooting == 1 && cooldown <= 0 && energyBar.energy >= proj1cost){
      // The spread shot fires 20 projectiles. Each is offset by up to 30 degrees either way, and
      // because the product of two randoms favours small values, most shots land near the centre.
      for (i <- 1 to 20){
        val proj = new Projectile1(kind)
        GameState.projectiles += proj
        proj.position = this.position
        val spread = Math.random*Math.random*30
        val randomness = if (Math.random > .5) spread else -spread
        proj.velocity = new Vector2D(0, -proj.initialSpeed).rotate(orientation + randomness) + this.velocity
      }
      cooldown = proj1cooldown
      energyBar.energy -= proj1cost
      SFXManager.playSound(SFX.SingleShot)
      shooting = 0
    }
    if (shooting == 2 && cooldown <= 0 && energyBar.energy >= proj2cost){
      val proj = new Projectile2(kind)
      GameState.projectiles += proj
      proj.position = this.position
      proj.velocity = new Vector2D(0, -proj.initialSpeed).rotate(orientation) + this.velocity
      cooldown = proj2cooldown
      energyBar.energy -= proj2cost
      SFXManager.playSound(SFX.SingleShot2)
      shooting = 0
    }
    // The ultimate costs a full unit of energy and restarts the progress counter below from 0.
    if (shooting == 3 && cooldown <= 0 && energyBar.energy >= 1){
      ultimateWeaponProgress = 0
      ultimateWeaponRound = 0
      cooldown = proj3cooldown
      energyBar.energy -= 1
      SFXManager.playSound(SFX.BeamWeapon)
      shooting = 0
    }

    if (ultimateWeaponProgress < 10){
      // Progress climbs fast at first and slows near 10: the rate is 5 per second at 0 and 1.4 per
      // second at 9.
      ultimateWeaponProgress = ultimateWeaponProgress + delta*(0.4*(10 - ultimateWeaponProgress) + 1)
      // One projectile is released each time progress passes another 0.01 step, at most one per
      // call.
      if (ultimateWeaponProgress*100 > ultimateWeaponRound){
        ultimateWeaponRound = ultimateWeaponRound + 1

        val proj = new Projectile1(kind)
        GameState.projectiles += proj
        proj.position = this.position

        if (ultimateWeaponProgress < ultimaFirstPhase){
            // In the first phase the sweep narrows from 180 degrees to 0 while speed rises from
            // 150 to 500 and lifetime falls from 4 to 2.
            val angle = ((ultimaFirstPhase-ultimateWeaponProgress)/ultimaFirstPhase)*180
            val anglesin = angle*math.sin( ultimateWeaponProgress*20 )
            val hoofspeed = 350*(ultimateWeaponProgress/ultimaFirstPhase) + 150
            proj.velocity = new Vector2D(0, -hoofspeed).rotate(orientation + anglesin) + this.velocity
            proj.lifetime = 4.0 - (ultimateWeaponProgress*2)/ultimaFirstPhase
        } else {
            proj.velocity = new Vector2D(0, -500).rotate(orientation) + this.velocity
            proj.lifetime = 3.5
        }
      }
    }

    cooldown -= delta
    if (cooldown < 0) cooldown = 0
    // Undo the flip made at the start of this method.
    if (!facingLeft) orientation -= 180
  }
}
