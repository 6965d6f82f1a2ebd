/*
 * Holds the one shared game world: planet, moon, both fighters, their energy bars, live
 * projectiles, clocks and mode flags. restart resets all of it and picks the human or bot opponent
 * from aiMode. update advances every object in fixed steps. gravity gives the field around the
 * planet and moon.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire.{GameManager, Vector2D}

object GameState
{
	val equestriaGravity = 2000000.0
	val moonGravity = 400000.0
	val stepSimulation = 0.001

	val moon = new Moon()
	val equestria = new Equestria()
	val celestia = new Celestia()
	val nightmarePon = new NightmareMoon()
	val nightmareBot = new NightmareBot()
	/**
	 * Points at whichever opponent restart last chose; it starts as the pony.
	 */
	var nightmareMoon = nightmarePon
	val energyBarCel = new EnergyBar(celestia)
	val energyBarNMM = new EnergyBar(nightmareMoon)
	celestia.energyBar = energyBarCel
	nightmareMoon.energyBar = energyBarNMM
	// Both opponent variants share one bar, so swapping opponents keeps the same display.
	nightmareBot.energyBar = energyBarNMM

	var projectiles = Set[Projectile]()

	var time = 0.0
	var simulationTime = 0.0

	var debugMode = false
	var aiMode = false

	def restart() =
	{
		celestia.energyBar.restart()
		nightmareMoon.energyBar.restart()
		celestia.restart()
		if(aiMode) {
			nightmareBot.restart()
			nightmareMoon = nightmareBot
		} else {
			nightmarePon.restart()
			nightmareMoon = nightmarePon
		}
		// Rebinds the bar to the chosen opponent so it tracks the one now in play.
		energyBarNMM.pony = nightmareMoon
		projectiles = Set()
		moon.angle = 0
		GameManager.endingScreen.restart()
	}

	def update(delta: Float) =
	{
		time += delta
		// Fixed-step simulation catching up with real time
		while(simulationTime < time)
		{
			simulationTime += stepSimulation
			equestria.update(stepSimulation)
			moon.update(stepSimulation)
			celestia.update(stepSimulation)
			nightmareMoon.update(stepSimulation)
			for(p <- projectiles)
				p.update(stepSimulation)
			energyBarCel.update(stepSimulation)
			energyBarNMM.update(stepSimulation)
		}
	}

	// Combined pull of Equestria (at the screen centre) and the moon
	def gravity(x: Double, y: Double): Vector2D =
	{
		val equestriaXDist = 320 - x
		val equestriaYDist = 240 - y
		val moonXDist = moon.position.x - x
		val moonYDist = moon.position.y - y

		val eqdist = math.sqrt(equestriaXDist * equestriaXDist + equestriaYDist * equestriaYDist)
		val modist = math.sqrt(moonXDist * moonXDist + moonYDist * moonYDist)

		// Each term divides the offset by distance cubed, which gives inverse-square strength: at
		// (320,140) the Equestria pull is 100*2000000/1000000 = 200 along +y.
		val xgrav =  equestriaXDist * equestriaGravity/(eqdist * eqdist * eqdist) +
					moonXDist * moonGravity/(modist * modist * modist)
		val ygrav =  equestriaYDist * equestriaGravity/(eqdist * eqdist * eqdist) +
					moonYDist * moonGravity/(modist * modist * modist)

		new Vector2D(xgrav,ygrav)
	}
}
