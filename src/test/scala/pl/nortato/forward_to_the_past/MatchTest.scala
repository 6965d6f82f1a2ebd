/*
 * These tests drive a fresh match through TestGdx. Each test starts from newGame, fakes held keys
 * or touches, and then steps a screen's logic or one object's update. It then checks what
 * GameState and GameManager hold. aiMode and debugMode are shared flags, so a test that changes
 * aiMode calls restart for the change to take effect.
 */
package pl.nortato.forward_to_the_past

import org.junit.Assert._
import org.junit.{Before, Test}
import pl.nortato.xapphire.{GameManager, Vector2D}
import pl.nortato.xapphire.TestGdx._
import GameState.{celestia, energyBarCel, energyBarNMM}

class MatchTest {
	@Before def setUp() = newGame()

	def distance(a: Vector2D, b: Vector2D) = (a - b).magnitude

	@Test def attackOneFiresTwentyShotsForItsCost() {
		// A fade time of 0 and a single 0.01 step must spawn all 20 shots together and charge
		// proj1cost only once.
		show(GameManager.gameplayScreen, 0f)
		energyBarCel.energy = 0.5
		hold(celestia.proj1Key)
		GameManager.gameplayScreen.logic(0.01f)
		assertEquals(20, GameState.projectiles.count(_.isInstanceOf[Projectile1]))
		assertEquals(0.5 - celestia.proj1cost, energyBarCel.energy, 0.005)
	}

	@Test def aiModeMakesTheBotTheOpponentWith500Hp() {
		GameState.aiMode = true
		GameState.restart()
		assertSame(GameState.nightmareBot, GameState.nightmareMoon)
		assertEquals(500.0, GameState.nightmareMoon.energyBar.health, 0.0)
		// The shared bar's surface bonus follows the bot, and a hit bot recovers its vulnerability.
		val bot = GameState.nightmareBot
		bot.isOnSurface = true
		bot.onWhichSurface = CelestialBodies.Moon
		energyBarNMM.update(1.0)
		// Starting from an empty bar, one second on the Moon yields 0.1 energy.
		assertEquals(0.1, energyBarNMM.energy, 1e-9)
		bot.vulnerability = 0.5
		bot.forcefield(0.05)
		// Over a 0.05 step, forcefield raises vulnerability from 0.5 to 0.6.
		assertEquals(0.6, bot.vulnerability, 1e-9)
		GameState.aiMode = false
		GameState.restart()
		assertSame(GameState.nightmarePon, GameState.nightmareMoon)
		assertEquals(100.0, GameState.nightmareMoon.energyBar.health, 0.0)
	}

	@Test def anEmptyHpBarPicksTheEndingByModeAndLoser() {
		// Each tuple is (aiMode, whether Celestia lost, expected ending code). A Celestia loss
		// gives 0 without the bot and 2 with it. A loss by the other side gives 1 and 1337.
		for ((ai, celestiaLost, ending) <- Seq((false, true, 0), (false, false, 1), (true, true, 2), (true, false, 1337))) {
			GameState.aiMode = ai
			GameState.restart()
			show(GameManager.gameplayScreen)
			(if (celestiaLost) energyBarCel else energyBarNMM).health = 0
			GameManager.gameplayScreen.logic(0.001f)
			assertSame(GameManager.endingScreen, screen)
			assertEquals(ending, GameManager.endingScreen.ending)
		}
	}

	@Test def theHappyEndingTurnsFourPagesThenShowsCredits() {
		val ending = GameManager.endingScreen
		ending.ending = 1337
		show(ending)
		// The touch stays held. Each step taken after 2 s advances stage by one, and the fourth
		// advance leaves for the credits.
		touch(100, 100)
		for (page <- 1 to 3) {
			ending.time = 2f
			ending.logic(0.01f)
			assertEquals(page, ending.stage)
		}
		assertSame(ending, screen)
		ending.time = 2f
		ending.logic(0.01f)
		assertSame(GameManager.creditsScreen, screen)

		ending.ending = 0
		show(ending)
		// With ending 0, one step returns straight to the main menu.
		ending.logic(0.01f)
		assertSame(GameManager.mainMenu, screen)
	}

	@Test def debugModeHoldsMpAndHpFull() {
		GameState.debugMode = true
		energyBarCel.energy = 0.2
		energyBarCel.health = 10
		energyBarCel.update(0.01)
		assertEquals(1.0, energyBarCel.energy, 0.0)
		assertEquals(energyBarCel.healthMax, energyBarCel.health, 0.0)
	}

	@Test def gravityAddsThePlanetAndMoonPulls() {
		// newGame parks the moon at 1e9, so only the planet pulls here, 200 along -x.
		val planetOnly = GameState.gravity(420, 240)
		assertEquals(-200.0, planetOnly.x, 1e-6)
		assertEquals(0.0, planetOnly.y, 1e-6)
		GameState.moon.position = Vector2D(320, 390)
		// 200 down to the planet, 400000 / 50^2 = 160 up to the moon.
		val both = GameState.gravity(320, 340)
		assertEquals(0.0, both.x, 1e-6)
		assertEquals(-40.0, both.y, 1e-6)
	}

	@Test def landingPushesOutToTheSurfaceAndUpJumpsAway() {
		val planet = GameState.equestria.position
		// She starts 59 from the planet's centre, which is inside the surface. The update pushes
		// her out to 60.1 and zeroes her inward velocity.
		celestia.position = planet + Vector2D(0, 59)
		celestia.velocity = Vector2D(0, -50)
		celestia.update(0.001)
		assertEquals(60.1, distance(celestia.position, planet), 1e-9)
		assertTrue(celestia.isOnSurface)
		assertEquals(CelestialBodies.Equestria, celestia.onWhichSurface)
		assertEquals(0.0, celestia.velocity.y, 1e-9)

		hold(celestia.upKey)
		celestia.update(0.001)
		assertEquals(celestia.jumpPowerEq, celestia.velocity.y, 0.5)
		assertEquals(0.0, celestia.velocity.x, 0.5)

		GameState.moon.position = Vector2D(100, 100)
		// 30 from the moon's centre is inside its surface, so she is pushed out to 35.1 and now
		// counts as on the Moon.
		celestia.position = Vector2D(100, 130)
		celestia.update(0.001)
		assertEquals(35.1, distance(celestia.position, GameState.moon.position), 1e-9)
		assertEquals(CelestialBodies.Moon, celestia.onWhichSurface)
	}

	@Test def poniesAndShotsWrapAtTheEdges() {
		// Both axes wrap over 640x480. For the pony, x goes from -1 to 639 and y from 481 to 1.
		// For the shot, x goes from 641 to 1 and y from -1 to 479.
		celestia.position = Vector2D(-1, 481)
		celestia.velocity = Vector2D()
		celestia.update(0.001)
		assertEquals(639.0, celestia.position.x, 0.01)
		assertEquals(1.0, celestia.position.y, 0.01)

		val shot = new Projectile1(0)
		shot.position = Vector2D(641, -1)
		shot.update(0.001)
		assertEquals(1.0, shot.position.x, 0.01)
		assertEquals(479.0, shot.position.y, 0.01)
	}

	@Test def shotsHurtOnlyTheOtherSideThroughShieldAndVulnerability() {
		def shoot(kind: Int) = {
			val shot = new Projectile1(kind)
			GameState.projectiles += shot
			shot.position = celestia.position
			shot.update(0.001)
			shot
		}
		celestia.shieldPower = 0.5
		// A kind 0 shot leaves her health alone. With shieldPower 0.5, kind 1 shots cost 0.5 and
		// then 0.45, and each hit shot leaves projectiles.
		shoot(0)
		assertEquals(100.0, energyBarCel.health, 0.0)
		val shot = shoot(1)
		assertEquals(99.5, energyBarCel.health, 1e-9)
		assertFalse(GameState.projectiles(shot))
		shoot(1)
		assertEquals(99.05, energyBarCel.health, 1e-9)
		celestia.vulnerability = 0.15
		// A hit at vulnerability 0.15 drops it to 0.1.
		shoot(1)
		assertEquals(0.1, celestia.vulnerability, 1e-9)
	}

	@Test def aBombBurstsIntoFortyFragments() {
		val bomb = new Projectile2(0)
		GameState.projectiles += bomb
		bomb.position = Vector2D(100, 100)
		// One update with detonate held replaces the bomb with exactly 40 kind 0 Projectile1
		// fragments.
		hold(celestia.detonateKey)
		bomb.update(0.001)
		assertFalse(GameState.projectiles(bomb))
		assertEquals(40, GameState.projectiles.size)
		assertTrue(GameState.projectiles.forall(p => p.isInstanceOf[Projectile1] && p.kind == 0))
	}

	@Test def surfacesAddTheirBonusToTheEnergyRefill() {
		celestia.isOnSurface = true
		celestia.onWhichSurface = CelestialBodies.Moon
		energyBarCel.update(1.0)
		assertEquals(0.1, energyBarCel.energy, 1e-9)
		celestia.onWhichSurface = CelestialBodies.Equestria
		energyBarCel.update(1.0)
		// Equestria adds 0.075 in the same second, and a 100 s step clamps energy at 1.0.
		assertEquals(0.175, energyBarCel.energy, 1e-9)
		energyBarCel.update(100.0)
		assertEquals(1.0, energyBarCel.energy, 0.0)
	}
}
