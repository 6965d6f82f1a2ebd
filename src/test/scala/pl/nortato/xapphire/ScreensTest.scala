/*
 * These tests exercise the splash, menu, options and credits screens through TestGdx mocks. Each
 * test shows a screen with a chosen fade time, fakes a touch, steps logic and then checks the
 * shown screen, a setting or a mock call. Touch points are in 640x480 window units unless newGame
 * gets another size. The menu and credits ignore touches while their time is still inside the
 * fade-in.
 */
package pl.nortato.xapphire

import java.io.File
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureAtlas.{AtlasRegion, TextureAtlasData}
import org.junit.Assert._
import org.junit.{Before, Test}
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.{any, anyFloat, anyString}
import org.mockito.Mockito._
import pl.nortato.forward_to_the_past.{FttPSplashScreen, GameState}
import TestGdx._

class ScreensTest {
	@Before def setUp() = newGame()

	@Test def splashLoadsEveryAssetThenFadesToTheMenu() {
		// The region names come from the real atlas file, so the mock atlas returns null for any
		// unknown name and the getRegion check can catch a misspelt image.
		val regionNames = {
			val data = new TextureAtlasData(new FileHandle("assets/textures/texAtlas.atlas"), new FileHandle("assets/textures"), false)
			val regions = data.getRegions
			(0 until regions.size).map(regions.get(_).name).toSet
		}
		val atlas = mock(classOf[TextureAtlas])
		when(atlas.findRegion(anyString())).thenAnswer(i => if (regionNames(i.getArgument[String](0))) mock(classOf[AtlasRegion]) else null)
		val assets = mock(classOf[AssetManager])
		when(assets.get(anyString(), any(classOf[Class[Texture]]))).thenReturn(mock(classOf[Texture]))
		when(assets.get("textures/texAtlas.atlas", classOf[TextureAtlas])).thenReturn(atlas)
		// Progress 1 and an update that returns true make the mocked loading finish on the first
		// poll.
		when(assets.getProgress).thenReturn(1f)
		when(assets.update).thenReturn(true)
		GameManager.assetManager = assets
		// newGame has already filled these maps with mocks, so they are emptied to let the size
		// checks count only what load puts in.
		SFXManager.effects.clear()
		MusicManager.tracks.clear()
		TextureManager.load(); MusicManager.load(); SFXManager.load()

		val splash = new FttPSplashScreen
		show(splash, 0f)
		var captions = Vector(splash.text)
		// The loop runs up to 200 steps of 0.1 s, stops once the splash is left, and records each
		// caption change.
		for (_ <- 1 to 200 if screen eq splash) {
			splash.logic(0.1f)
			if (captions.last != splash.text) captions :+= splash.text
		}
		assertEquals(Vector("", "Gathering ingredients", "Concocting potions", "Finding rhymes", "Done"), captions)
		assertSame(GameManager.mainMenu, screen)
		assertTrue(TextureManager.ImageChoice.values.forall(TextureManager.getRegion(_) != null))
		assertEquals(7, SFXManager.effects.size)
		assertEquals(5, MusicManager.tracks.size)
		val paths = ArgumentCaptor.forClass(classOf[String])
		verify(assets, atLeastOnce).load(paths.capture(), any())
		// There are 15 queued loads, and each path must name a real file under assets.
		assertEquals(15, paths.getAllValues.size)
		paths.getAllValues.forEach(p => assertTrue(p, new File("assets", p).isFile))
	}

	@Test def menuPlayAreaRestartsTheMatch() {
		GameState.celestia.energyBar.health = 5
		show(GameManager.mainMenu)
		// The play area restarts the match, so health goes from 5 back to 100, and the stage music
		// starts.
		touch(250, 300)
		GameManager.mainMenu.logic(0.01f)
		assertSame(GameManager.gameplayScreen, screen)
		assertEquals(100.0, GameState.celestia.energyBar.health, 0.0)
		verify(MusicManager.tracks(MusicManager.MusicTrack.TheStageIsSet)).play()
	}

	@Test def menuButtonsOpenOptionsAndCreditsAndExit() {
		val menu = GameManager.mainMenu
		// At time 1 the touch is ignored. After show resets the time to 2, the same held touch at
		// (50, 40) opens options.
		show(menu, 1f)
		touch(50, 40)
		menu.logic(0.01f)
		assertSame("touches wait for the fade-in", menu, screen)
		show(menu); menu.logic(0.01f)
		assertSame(GameManager.optionsScreen, screen)
		show(menu); touch(50, 110); menu.logic(0.01f)
		assertSame(GameManager.creditsScreen, screen)
		show(menu); touch(50, 190); menu.logic(0.01f)
		verify(Gdx.app).exit()
	}

	@Test def optionsChangeVolumeRebindAKeyAndGoBack() {
		val options = GameManager.optionsScreen
		show(GameManager.mainMenu)
		GameManager.mainMenu.transitionTo(options)
		options.time = 2f
		// The music + button raises the level to 6, which becomes a MusicManager volume of 0.36.
		// release and a 1 s step stop the held touch from repeating.
		touch(620, 60)
		options.logic(0.01f)
		assertEquals(6, options.musicVolume)
		assertEquals(0.36f, MusicManager.volume, 1e-6f)
		release(); options.logic(1f)

		// This touch selects the up binding, and the next keyDown stores key 51 as Celestia's
		// upKey.
		touch(300, 270)
		options.logic(0.01f)
		options.KeyProcessor.keyDown(51)
		assertEquals(51, GameState.celestia.upKey)
		release(); options.logic(1f)

		touch(580, 440)
		options.logic(0.01f)
		assertSame(GameManager.mainMenu, screen)
	}

	@Test def optionsTogglesFireOncePerCooldownAndSlidersStayInRange() {
		val options = GameManager.optionsScreen
		show(options)
		touch(425, 140)
		// Two steps under one held touch toggle debugMode only once. After a 1 s step the held
		// touch toggles it back off.
		options.logic(0.1f)
		options.logic(0.1f)
		assertTrue(GameState.debugMode)
		options.logic(1f)
		options.logic(0.1f)
		assertFalse(GameState.debugMode)

		release(); options.logic(1f)
		touch(440, 182)
		options.logic(1f)
		assertTrue(GameState.aiMode)

		// The sfx level stays at 10 when + is pressed at the top, and the volume stays at 1.
		options.sfxVolume = 10
		touch(620, 100)
		options.logic(0.1f)
		assertEquals(10, options.sfxVolume)
		assertEquals(1f, SFXManager.volume, 0f)
	}

	@Test def creditsBackReturnsToTheMenuAfterTheFadeIn() {
		val credits = GameManager.creditsScreen
		show(credits, 1f)
		touch(580, 440)
		credits.logic(0.01f)
		assertSame(credits, screen)
		credits.time = 2f
		credits.logic(0.01f)
		assertSame(GameManager.mainMenu, screen)
	}

	@Test def hitBoxesScaleWithTheWindow() {
		newGame(1280, 960)
		val screen = GameManager.creditsScreen
		// The rectangle is in 640x480 units. At double window size, (1100, 850) falls inside it
		// and (600, 440) does not.
		assertTrue(screen.withinRectangle(1100, 850, 533, 409, 104, 66))
		assertFalse(screen.withinRectangle(600, 440, 533, 409, 104, 66))
	}

	@Test def volumesClampAndMutingStopsSound() {
		import MusicManager.MusicTrack._
		MusicManager.setVolume(0.5f)
		MusicManager.playMusic(Moonlight)
		// Volumes clamp to 0..1, and the playing track gets the clamped value. A volume of 0 stops
		// it, and playMusic then starts nothing.
		MusicManager.setVolume(1.3f)
		assertEquals(1f, MusicManager.volume, 0f)
		MusicManager.setVolume(-0.2f)
		assertEquals(0f, MusicManager.volume, 0f)
		verify(MusicManager.tracks(Moonlight)).setVolume(1f)
		MusicManager.setVolume(0f)
		verify(MusicManager.tracks(Moonlight)).stop()
		MusicManager.playMusic(GameOver)
		verify(MusicManager.tracks(GameOver), never).play()

		SFXManager.setVolume(0f)
		// When muted, playSound stops the effect and never plays it.
		SFXManager.playSound(SFXManager.SFX.Button)
		verify(SFXManager.effects(SFXManager.SFX.Button)).stop()
		verify(SFXManager.effects(SFXManager.SFX.Button), never).play(anyFloat)
		SFXManager.setVolume(1.5f)
		assertEquals(1f, SFXManager.volume, 0f)
	}
}
