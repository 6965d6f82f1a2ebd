/*
 * Simulates one player-controlled pony each frame: keyboard input becomes thrust in a frame
 * aligned with local gravity, and velocity and position are then integrated. Contact with
 * Equestria or the Moon pushes the pony back out of the body and keeps only her outward speed,
 * while run and jump keys overwrite her velocity. After movement, `shooting` spends
 * `energyBar.energy` to add projectiles to `GameState.projectiles`, and `forcefield` sets the
 * shield and restores vulnerability. `energyBar` and both images start as null and must be
 * assigned before `update` or `render` runs.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._
import com.badlogic.gdx._
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion
import com.badlogic.gdx.graphics.g2d._
import scala.math._

/** Player-controlled... well, you ought to know by now what... er... who they are.
 */
abstract class Pony {
	/**
	 * Key codes that are only passed to `Gdx.input.isKeyPressed`; each concrete subclass supplies
	 * them.
	 */
	var proj1Key, proj2Key, proj3Key, shieldKey, detonateKey, upKey, downKey, leftKey, rightKey: Int
	
	/**
	 * Passed unchanged to every projectile this pony creates.
	 */
	val kind: Int
	
	//CONSTANTS!
	val enginePower = 200.0
	/**
	 * These are speeds, not accelerations: `onSurfaceMovement` assigns them directly as the new
	 * velocity, the Eq pair on Equestria and the Mo pair on the Moon.
	 */
	val runPowerEq = 80.0
	val jumpPowerEq = 120.0
	val runPowerMo = 40.0
	val jumpPowerMo = 80.0
	
	/**
	 * Used as the fixed tangential velocity component given to a pony that touches Equestria.
	 */
	val equestriasAngularVelocity = Pi / 3
	
	/**
	 * Cooldowns are in the same time units as `delta`; costs are subtracted from
	 * `energyBar.energy`, and the third weapon's cost of 1 is written inline in `shooting`.
	 */
	val proj1cooldown = 0.5
	val proj1cost = 0.05
	val proj2cooldown = 0.5
	val proj2cost = 0.15
	val proj3cooldown = 1.0
	/**
	 * While the ultimate's progress is below this value its shots sweep from side to side; from
	 * this value up to 10 they fly straight.
	 */
	val ultimaFirstPhase = 7.0
	
	var img: AtlasRegion = null
	var forceFieldimg: AtlasRegion = null
	
	var energyBar: EnergyBar = null
	
	/**
	 * Equals the (300, 290) that `restart` uses, but the starting velocity here is 100 rather than
	 * 0.
	 */
	var position = Vector2D(300.0, 350.0-60.0)
	var orientation = 0.0
	var velocity = Vector2D(100.0, 0.0)
	var facingLeft = true
	var acceleration = Vector2D()
	
	/** If thrusters are on */
	var isEngineOn = false
	/** If Pony is on any surface. If it is and there is not input it will move along with surface. */
	var isOnSurface = false
	/** On what surface is Pony. */
	var onWhichSurface = CelestialBodies.Equestria
	
	/** Time left, after which another shot can be fired. */
	var cooldown = 0.0
	
	/** Progress of the ultimate weapon; it fires while below 10 */
	var ultimateWeaponProgress = 10.0
	/**
	 * Counts the ultimate's projectiles fired so far; `shooting` compares it with progress × 100.
	 */
	var ultimateWeaponRound = 0
	
	/** If forecfield is on */
	var shielded = false
	/** Value by which all damage taken will be multiplied */
	var shieldPower = 0.0
	
	/**
	 * Multiplier that `forcefield` raises by 0.1 every 0.05 time units until it reaches 1.
	 */
	var vulnerability = 1.0
	var vulnerabilityTimer = 0.0
	
	/** Run it to make Pony do Pony things. It moves, shoots, activates shields... she's alive!
	 */
	def update(delta: Double) {
		// I. Motion.
		acceleration = Vector2D(0,0)
		
		// Keyboard controls: (if on ground, some of them may be temporarily disabled)
		keyboardControls()
		
		// Applying engine
		if (acceleration.magnitude > 0.1) {
			// Normalizing makes diagonal input no stronger than a single key: thrust is always 200
			// in magnitude.
			acceleration = acceleration.normalize * enginePower
			isEngineOn = true
		} else {
			isEngineOn = false
		}
		
		// Gravity and acceleration
		orientation = GameState.gravity(position.x, position.y).orientation
		acceleration = acceleration.rotate(orientation)
		acceleration += GameState.gravity(position.x, position.y)
		
		velocity += acceleration * delta
		
		position += velocity * delta
		
		// Collision with Equestria:
		var distanceToEquestria = GameState.equestria.position - position
		// Equestria's contact radius is 60; the pony is set 60.1 out so she does not register
		// contact again from rounding.
		if (distanceToEquestria.magnitude() < 60.0) {
			position = GameState.equestria.position + distanceToEquestria.normalize * (-60.1)
			// This is her speed away from the planet: moving inward gives a negative value that is
			// clamped to 0, so landing cancels the fall but keeps any outward motion.
			var verticalSpeed = - distanceToEquestria.normalize * velocity
			if (verticalSpeed < 0) {
				verticalSpeed = 0
			}
			velocity = Vector2D(-verticalSpeed, -equestriasAngularVelocity).rotate(orientation)
			isOnSurface = true
			onWhichSurface = CelestialBodies.Equestria
		}
		
		// Collision with The Moon:
		var distanceToMoon = GameState.moon.position - position
		if (distanceToMoon.magnitude() < 35.0) {
			position = GameState.moon.position + distanceToMoon.normalize * (-35.1)
			var verticalSpeed = - distanceToMoon.normalize * velocity
			if (verticalSpeed < 0) {
				verticalSpeed = 0
			}
			// Adding the Moon's velocity lets a standing pony travel along with the Moon.
			velocity = Vector2D(-verticalSpeed, 0).rotate(orientation) + GameState.moon.velocity
			isOnSurface = true
			onWhichSurface = CelestialBodies.Moon
		}
		
		// Running and jumping
		onSurfaceMovement(distanceToEquestria, distanceToMoon)
		
		//wrapping on the edges of the screen:
		wrappingEdges()
		
		
		// II. Weapons and defense systems
		shooting(delta)
		forcefield(delta)
	}
	
	/** Helper function
	 */
	def keyboardControls() {
		if (!isOnSurface) {
			if (Gdx.input.isKeyPressed(upKey)) {
				acceleration += Vector2D(-1,0)
			}
			if (Gdx.input.isKeyPressed(downKey)) {
				acceleration += Vector2D(1,0)
			}
			if (Gdx.input.isKeyPressed(leftKey)) {
				acceleration += Vector2D(0,-1)
				facingLeft = true
			}
			if (Gdx.input.isKeyPressed(rightKey)) {
				acceleration += Vector2D(0,1)
				facingLeft = false
			}
		}
	}
	
	/** Helper function
	 */
	def onSurfaceMovement(distanceToEquestria: Vector2D, distanceToMoon: Vector2D) {
		// Contact triggers at 60 or 35 but she leaves the surface only beyond 65 or 40, so small
		// bounces keep her grounded.
		if (distanceToEquestria.magnitude() > 65.0 && distanceToMoon.magnitude() > 40.0) {
			isOnSurface = false
		} else if (isOnSurface) {
			if (onWhichSurface == CelestialBodies.Equestria) {
				// Opposite keys held together cancel each other; a jump overrides a run because it
				// is assigned last.
				if(Gdx.input.isKeyPressed(leftKey) && !Gdx.input.isKeyPressed(rightKey)) {
					velocity = Vector2D(0,-runPowerEq).rotate(orientation)
					facingLeft = true
				}
				if(Gdx.input.isKeyPressed(rightKey) && !Gdx.input.isKeyPressed(leftKey)) {
					velocity = Vector2D(0,runPowerEq).rotate(orientation)
					facingLeft = false
				}
				if(Gdx.input.isKeyPressed(upKey)) {
					velocity = Vector2D(-jumpPowerEq,0).rotate(orientation)
				}
			} else if (onWhichSurface == CelestialBodies.Moon) {
				if(Gdx.input.isKeyPressed(leftKey) && !Gdx.input.isKeyPressed(rightKey)) {
					velocity = Vector2D(0,-runPowerMo).rotate(orientation)
					facingLeft = true
				}
				if(Gdx.input.isKeyPressed(rightKey) && !Gdx.input.isKeyPressed(leftKey)) {
					velocity = Vector2D(0,runPowerMo).rotate(orientation)
					facingLeft = false
				}
				if(Gdx.input.isKeyPressed(upKey)) {
					velocity = Vector2D(-jumpPowerMo,0).rotate(orientation)
				}
			}
		}
	}
	
	/** Draw Pony and her force field on the screen. Uses world coordiantes.
	 */
	def render(batch: Batch) {
		if (facingLeft) {
			// The origin (15, 15) is the centre of the 30×30 sprite; scale −1 in the else branch
			// mirrors it to face right.
			batch.draw(img, (position.x - 15).toFloat, (position.y - 15).toFloat, 15, 15, 30, 30, 1, 1, orientation.toFloat+90)
		} else {
			batch.draw(img, (position.x - 15).toFloat, (position.y - 15).toFloat, 15, 15, 30, 30, -1, 1, orientation.toFloat+90)
		}
		if (shielded) {
			batch.draw(forceFieldimg, (position.x - 20).toFloat, (position.y - 20).toFloat, 20, 20, 40, 40, 1, 1, orientation.toFloat+90)
		}
	}
	
	/** Helper function
	 */
	def wrappingEdges() {
		// Wraps across a 640×480 field; each axis shifts at most once per frame.
		if (position.x < 0) {
			position = Vector2D(position.x + 640, position.y)
		}
		if (position.x > 640) {
			position = Vector2D(position.x - 640, position.y)
		}
		if (position.y < 0) {
			position = Vector2D(position.x, position.y + 480)
		}
		if (position.y > 480) {
			position = Vector2D(position.x, position.y - 480)
		}
	}
	
	/** Helper function
	 */
	def shooting(delta: Double) {
		// changing orientation so it matches the way sprite is facing
		if (!facingLeft) {
			orientation += 180.0
		}
		
		// Each fire sets a positive cooldown, so in one frame weapon 1 blocks 2, and 2 blocks 3.
		if(Gdx.input.isKeyPressed(proj1Key) && cooldown <= 0 && energyBar.energy >= proj1cost) {
			for(_ <- 1 to 20) {
				val proj = new Projectile1(kind)
				GameState.projectiles += proj
				proj.position = position
				// random × random favours small angles; the sign is chosen separately, so spread
				// lies within ±30.
				val spread = random * random * 30.0
				val randomness = {
					if (random > 0.5) {
						spread
					} else {
						-spread
					}
				}
				proj.velocity = Vector2D(0,-proj.initialSpeed).rotate(orientation + randomness) + velocity
			}
			cooldown = proj1cooldown
			energyBar.energy -= proj1cost
			SFXManager.playSound(SFXManager.SFX.SingleShot)
		}
		if(Gdx.input.isKeyPressed(proj2Key) && cooldown <= 0 && energyBar.energy >= proj2cost) {
			val proj = new Projectile2(kind)
			GameState.projectiles += proj
			proj.position = position
			proj.velocity = Vector2D(0,-proj.initialSpeed).rotate(orientation) + velocity
			cooldown = proj2cooldown
			energyBar.energy -= proj2cost
			SFXManager.playSound(SFXManager.SFX.SingleShot2)
		}
		if(Gdx.input.isKeyPressed(proj3Key) && cooldown <= 0 && energyBar.energy >= 1) {
			ultimateWeaponProgress = 0
			ultimateWeaponRound = 0
			cooldown = proj3cooldown
			energyBar.energy -= 1
			SFXManager.playSound(SFXManager.SFX.BeamWeapon)
		}
		if(ultimateWeaponProgress < 10) {
			
			// The rate is 0.4 × (10 − progress) + 1, for example 5 at progress 0 and 1.4 at 9, so
			// the burst slows down as it nears 10.
			ultimateWeaponProgress = ultimateWeaponProgress + delta * (((10-ultimateWeaponProgress) * 0.4) + 1)
			
			// At most one projectile per frame; the round count trails progress × 100 and catches
			// up over the following frames.
			if(ultimateWeaponProgress * 100.0 > ultimateWeaponRound) {
				ultimateWeaponRound += 1
				val proj = new Projectile1(kind)
				GameState.projectiles += proj
				proj.position = position
				if(ultimateWeaponProgress<ultimaFirstPhase) {
					// At progress 3.5, amplitude 90, speed 325 and lifetime 3; the amplitude
					// shrinks to 0 and the speed rises to 500 by progress 7.
					val angle: Double = (((ultimaFirstPhase-ultimateWeaponProgress )/ ultimaFirstPhase)*180.0)
					val anglesin: Double = (angle * sin(ultimateWeaponProgress*20))
					val hoofspeed: Double = (((ultimateWeaponProgress/ ultimaFirstPhase)*350.0)+150.0)
					proj.velocity = Vector2D(0,-hoofspeed).rotate(orientation + anglesin) + velocity
					proj.lifetime = 4.0 - ultimateWeaponProgress*2.0/ ultimaFirstPhase
				} else {
					proj.velocity = Vector2D(0,-500.0).rotate(orientation) + velocity
					proj.lifetime = 3.5
				}
			}
		}
		// Clamped so that the `cooldown <= 0` checks work in the next frame.
		cooldown -= delta
		if(cooldown < 0) {
			cooldown = 0
		}
		
		// changing orientation so it matches the way sprite is facing
		if (!facingLeft) {
			orientation -= 180.0
		}
	}
	
	/** Helper function
	 */
	def forcefield(delta: Double) {
		if (Gdx.input.isKeyPressed(shieldKey) && energyBar.energy >= 0.01) {
			shielded = true
			// Energy 0.5 gives damage factor 0.6; holding the shield drains 0.1 energy per time
			// unit.
			shieldPower = 1 - (0.8 * energyBar.energy)
			energyBar.energy -= 0.1 * delta
		} else if (energyBar.energy >= 1.0) {
			// With full energy and no key pressed, a passive shield halves damage.
			shielded = true
			shieldPower = 0.5
		} else {
			shielded = false
			shieldPower = 1
		}
		vulnerabilityTimer += delta
		if (vulnerabilityTimer >= 0.05) {
			// Subtracting instead of zeroing keeps leftover time, so recovery is not lost to frame
			// length.
			vulnerabilityTimer -= 0.05
			if (vulnerability < 1) {
				vulnerability += 0.1
				if (vulnerability > 1) {
					vulnerability = 1
				}
			}
		}
	}
	
	/**
	 * Resets motion, weapon and shield state; energy, `vulnerability` and its timer are left as
	 * they are.
	 */
	def restart() {
		position = new Vector2D(300, 290)
		orientation = 0
		velocity = new Vector2D(0,0)
		facingLeft = true
		isEngineOn = false
		isOnSurface = false
		onWhichSurface = CelestialBodies.Equestria
		cooldown = 0
		ultimateWeaponProgress = 10
		ultimateWeaponRound = 0
		shielded = false
		shieldPower = 0
	}
}
