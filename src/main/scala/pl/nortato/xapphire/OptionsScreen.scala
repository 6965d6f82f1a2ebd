/*
 * Runs the options screen, which lets the player adjust music and sound-effect volume, toggle the
 * debug and AI flags in GameState, and rebind both characters' keys. setup loads the art and
 * installs KeyProcessor as the input processor. logic fades the screen in and turns touches into
 * changes of the fields and GameState. rendering draws those same fields each frame. Rebinding
 * needs two steps: a touch on a key row in logic arms keyChangingMode and whichKey, then the next
 * keyDown in KeyProcessor writes the keycode.
 */
package pl.nortato.xapphire

import com.badlogic.gdx.Input
import com.badlogic.gdx.InputAdapter
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion
import pl.nortato.forward_to_the_past.GameState
import pl.nortato.xapphire.TextureManager.ImageChoice
import com.badlogic.gdx.Gdx

class OptionsScreen extends GameScreen {

  var celMark, lunMark: AtlasRegion = null
  var sweetieBelle, sweetieBot: AtlasRegion = null
  var plusButton, minusButton: AtlasRegion = null
  var barOutline: AtlasRegion = null
  var volumeBar: Texture = null
  var background: AtlasRegion = null

  /**
   * Fade factor from 0 to 1, computed in logic and applied to the batch and font colour in
   * rendering.
   */
  var alpha = 0.0f
  /**
   * Seconds left before another button touch is accepted; it is shared by every control except the
   * back button, so one touch blocks the rest for that frame.
   */
  var cooldown = 0.0f
  /**
   * Slider steps from 0 to 10. The starting 5 matches the 0.25 volume set in setup, since 0.5
   * squared is 0.25, and the starting 10 matches 1.0.
   */
  var musicVolume = 5
  var sfxVolume = 10
  var keyChangingMode = false
  /**
   * Index of the binding awaiting a key: 0 to 8 for the celestia rows and 10 to 18 for the
   * nightmarePon rows, the same numbers drawKey and KeyProcessor use.
   */
  var whichKey = 0

  override def setup() {
    background = TextureManager.getRegion(ImageChoice.OptionsBackground)
    celMark = TextureManager.getRegion(ImageChoice.CelestiaMark)
    lunMark = TextureManager.getRegion(ImageChoice.LunaMark)
    sweetieBelle = TextureManager.getRegion(ImageChoice.SweetieBelle)
    sweetieBot = TextureManager.getRegion(ImageChoice.SweetieBot)
    plusButton = TextureManager.getRegion(ImageChoice.PlusButton)
    minusButton = TextureManager.getRegion(ImageChoice.MinusButton)
    barOutline = TextureManager.getRegion(ImageChoice.BarOutline)

    volumeBar = GameManager.assetManager.get("splash/ProgressBar.png", classOf[Texture])
    volumeBar.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)

    // These starting volumes follow the squared mapping in logic for the initial slider values.
    MusicManager.setVolume(0.25f)
    SFXManager.setVolume(1.0f)
    // Without this, keyDown never reaches KeyProcessor and touched key rows stay armed.
    Gdx.input.setInputProcessor(KeyProcessor)
  }

  /**
   * Keeps slider steps in 0 to 10, so a press past either end changes nothing but still plays the
   * button sound.
   */
  def clamp(value: Int): Int = if (value < 0) 0 else if (value > 10) 10 else value

  override def logic(delta: Float) {
    // Uses time before this frame's delta is added, so the screen is fully opaque and accepts
    // input only after 1.5 seconds.
    alpha = time / 1.5f
    if (time > 1.5f) {
      alpha = 1.0f
      if (Gdx.input.isTouched()) {
        // Touch coordinates have their origin at the top, while drawing uses a bottom origin. Each
        // rectangle's y is therefore 480 minus the drawn y minus the height, for example 480 - 405
        // - 30 = 45 for the music buttons.
        val x = Gdx.input.getX()
        val y = Gdx.input.getY()

        // No cooldown check here, so the back button works even just after another button was
        // pressed.
        if (withinRectangle(x, y, 533, 409, 104, 66)) transitionTo(lastScreen)

        if (withinRectangle(x, y, 410, 125, 30, 30) && cooldown <= 0.0f) {
          GameState.debugMode = !GameState.debugMode
          cooldown = 1.0f
          SFXManager.playSound(SFXManager.SFX.Button)
        }

        if (withinRectangle(x, y, 420, 162, 40, 40) && cooldown <= 0.0f) {
          GameState.aiMode = !GameState.aiMode
          cooldown = 1.0f
          SFXManager.playSound(SFXManager.SFX.Button)
        }

        var musicChanged, sfxChanged = false
        // Each hit sets cooldown, so the later checks in this frame fail and at most one step is
        // applied per 0.3 seconds.
        if (withinRectangle(x, y, 415, 45, 30, 30) && cooldown <= 0.0f) { musicVolume -= 1; cooldown = 0.3f; musicChanged = true }
        if (withinRectangle(x, y, 605, 45, 30, 30) && cooldown <= 0.0f) { musicVolume += 1; cooldown = 0.3f; musicChanged = true }
        if (withinRectangle(x, y, 415, 85, 30, 30) && cooldown <= 0.0f) { sfxVolume -= 1; cooldown = 0.3f; sfxChanged = true }
        if (withinRectangle(x, y, 605, 85, 30, 30) && cooldown <= 0.0f) { sfxVolume += 1; cooldown = 0.3f; sfxChanged = true }

        // the applied volume is the square of the slider fraction
        if (musicChanged) {
          musicVolume = clamp(musicVolume)
          // Example: step 7 gives fraction 0.7 and a real volume of 0.49, so low steps are much
          // quieter than a straight line would make them.
          val fraction = musicVolume / 10.0f
          val realVolume = fraction * fraction;
          MusicManager.setVolume(realVolume)
          SFXManager.playSound(SFXManager.SFX.Button)
        }
        if (sfxChanged) {
          sfxVolume = clamp(sfxVolume)
          val fraction = sfxVolume / 10.0f
          val realVolume = fraction * fraction;
          SFXManager.setVolume(realVolume)
          SFXManager.playSound(SFXManager.SFX.Button)
        }

        (0 to 8).foreach(i => keyChanging(i, x, y, 240, 260 + 25 * i))
        (10 to 18).foreach(i => keyChanging(i, x, y, 400, 10 + 25 * i))
      }
    }

    time += delta
    // Floored at zero so a long pause doesn't leave a large negative value, and the next check
    // compares against 0 exactly.
    cooldown -= delta
    if (cooldown < 0.0f) cooldown = 0.0f
  }

  override def rendering() {
    val camera = GameManager.stage.getCamera()
    val batch = GameManager.stage.getSpriteBatch()
    camera.update()
    batch.setProjectionMatrix(camera.combined)

    batch.begin()
    batch.setColor(1.0f, 1.0f, 1.0f, alpha)
    batch.draw(background, 0, 0, 640, 480)
    val font = GameManager.font

    // The font is shared, so the scale and colour set here also affect keyConfigRender and the
    // later labels. The order of the setScale calls decides each label's size.
    font.setScale(0.4f)
    font.setColor(1.0f, 1.0f, 1.0f, alpha)
    font.draw(batch, "Music volume:", 261, 430)
    font.draw(batch, "SFX volume:", 261, 390)
    font.draw(batch, "Debug mode:", 261, 350)
    font.draw(batch, "2nd player:", 261, 305)
    keyConfigRender(batch, font)

    var musicWidth = musicVolume * 15
    // Width is 15 pixels per step, up to 150. The source width scales the same way, so step 5
    // draws 75 pixels wide and samples 640 * 75 / 150 = 320 source pixels, cropping the bar rather
    // than stretching it.
    batch.draw(volumeBar, 450, 405, musicWidth, 30, 0, 0, 640 * musicWidth / 150, 100, false, false)
    batch.draw(minusButton, 415, 405, 30, 30)
    batch.draw(plusButton, 605, 405, 30, 30)
    // Drawn after the fill so the outline sits on top of it.
    batch.draw(barOutline, 450, 405, 150, 30)

    var sfxWidth = sfxVolume * 15
    batch.draw(volumeBar, 450, 365, sfxWidth, 30, 0, 0, 640 * sfxWidth / 150, 100, false, false)
    batch.draw(minusButton, 415, 365, 30, 30)
    batch.draw(plusButton, 605, 365, 30, 30)
    batch.draw(barOutline, 450, 365, 150, 30)

    font.setScale(0.35f)
    if (GameState.debugMode) {
      batch.draw(celMark, 410, 325, 30, 30)
      font.draw(batch, "on", 460, 350)
    } else {
      batch.draw(lunMark, 410, 325, 30, 30)
      font.draw(batch, "off", 460, 350)
    }

    if (GameState.aiMode) {
      batch.draw(sweetieBot, 400, 275, 60, 40)
      font.draw(batch, "ai", 490, 305)
    } else {
      batch.draw(sweetieBelle, 420, 278, 40, 40)
      font.draw(batch, "pony", 480, 305)
    }

    batch.end()
  }

  /**
   * Draws labels and current key names for both columns. Each drawKey number must match the index
   * that logic passes to keyChanging for that row and the case in KeyProcessor.keyDown.
   */
  def keyConfigRender(batch: com.badlogic.gdx.graphics.g2d.Batch, font: BitmapFont) {
    import Input.Keys

    font.setScale(0.3f)
    font.draw(batch, "Key configuration:", 260, 270)
    font.draw(batch, "Tia:", 240, 245)
    font.draw(batch, "Up:", 240, 220)
    font.draw(batch, "Down:", 240, 195)
    font.draw(batch, "Left:", 240, 170)
    font.draw(batch, "Right:", 240, 145)
    font.draw(batch, "Attack1:", 240, 120)
    font.draw(batch, "Attack2:", 240, 95)
    font.draw(batch, "Attack3:", 240, 70)
    font.draw(batch, "Shield:", 240, 45)
    font.draw(batch, "Detonate:", 240, 20)

    drawKey(0, batch, font, Keys.toString(GameState.celestia.upKey), 330, 220)
    drawKey(1, batch, font, Keys.toString(GameState.celestia.downKey), 330, 195)
    drawKey(2, batch, font, Keys.toString(GameState.celestia.leftKey), 330, 170)
    drawKey(3, batch, font, Keys.toString(GameState.celestia.rightKey), 330, 145)
    drawKey(4, batch, font, Keys.toString(GameState.celestia.proj1Key), 330, 120)
    drawKey(5, batch, font, Keys.toString(GameState.celestia.proj2Key), 330, 95)
    drawKey(6, batch, font, Keys.toString(GameState.celestia.proj3Key), 330, 70)
    drawKey(7, batch, font, Keys.toString(GameState.celestia.shieldKey), 330, 45)
    drawKey(8, batch, font, Keys.toString(GameState.celestia.detonateKey), 330, 20)

    font.draw(batch, "NMM:", 400, 245)
    font.draw(batch, "Up:", 400, 220)
    font.draw(batch, "Down:", 400, 195)
    font.draw(batch, "Left:", 400, 170)
    font.draw(batch, "Right:", 400, 145)
    font.draw(batch, "Attack1:", 400, 120)
    font.draw(batch, "Attack2:", 400, 95)
    font.draw(batch, "Attack3:", 400, 70)
    font.draw(batch, "Shield:", 400, 45)
    font.draw(batch, "Detonate:", 400, 20)

    drawKey(10, batch, font, Keys.toString(GameState.nightmarePon.upKey), 490, 220)
    drawKey(11, batch, font, Keys.toString(GameState.nightmarePon.downKey), 490, 195)
    drawKey(12, batch, font, Keys.toString(GameState.nightmarePon.leftKey), 490, 170)
    drawKey(13, batch, font, Keys.toString(GameState.nightmarePon.rightKey), 490, 145)
    drawKey(14, batch, font, Keys.toString(GameState.nightmarePon.proj1Key), 490, 120)
    drawKey(15, batch, font, Keys.toString(GameState.nightmarePon.proj2Key), 490, 95)
    drawKey(16, batch, font, Keys.toString(GameState.nightmarePon.proj3Key), 490, 70)
    drawKey(17, batch, font, Keys.toString(GameState.nightmarePon.shieldKey), 490, 45)
    drawKey(18, batch, font, Keys.toString(GameState.nightmarePon.detonateKey), 490, 20)
  }

  def drawKey(keyNum: Int, batch: com.badlogic.gdx.graphics.g2d.Batch, font: BitmapFont, text: String, x: Int, y: Int) {
    // The armed binding shows an underscore until a key is pressed.
    if (keyChangingMode && whichKey == keyNum) {
      font.draw(batch, "_", x, y)
    } else {
      font.draw(batch, text, x, y)
    }
  }

  def keyChanging(which: Int, x: Int, y: Int, cornerX: Int, cornerY: Int) {
    // Touching another row while armed just moves whichKey to it. The 0.5 cooldown keeps a held
    // touch from re-arming the row repeatedly.
    if (withinRectangle(x, y, cornerX, cornerY, 120, 20) && cooldown <= 0.0f) {
      keyChangingMode = true
      whichKey = which
      cooldown = 0.5f
    }
  }

  object KeyProcessor extends InputAdapter {

    /**
     * Returns true whether or not a rebind happened, marking every key-down as handled. After one
     * assignment the mode turns off, so each touch rebinds exactly one key.
     */
    override def keyDown(keycode: Int): Boolean = {
      if (keyChangingMode) {
        whichKey match {
          case 0 => GameState.celestia.upKey = keycode
          case 1 => GameState.celestia.downKey = keycode
          case 2 => GameState.celestia.leftKey = keycode
          case 3 => GameState.celestia.rightKey = keycode
          case 4 => GameState.celestia.proj1Key = keycode
          case 5 => GameState.celestia.proj2Key = keycode
          case 6 => GameState.celestia.proj3Key = keycode
          case 7 => GameState.celestia.shieldKey = keycode
          case 8 => GameState.celestia.detonateKey = keycode

          case 10 => GameState.nightmarePon.upKey = keycode
          case 11 => GameState.nightmarePon.downKey = keycode
          case 12 => GameState.nightmarePon.leftKey = keycode
          case 13 => GameState.nightmarePon.rightKey = keycode
          case 14 => GameState.nightmarePon.proj1Key = keycode
          case 15 => GameState.nightmarePon.proj2Key = keycode
          case 16 => GameState.nightmarePon.proj3Key = keycode
          case 17 => GameState.nightmarePon.shieldKey = keycode
          case 18 => GameState.nightmarePon.detonateKey = keycode
          case _ =>
        }
        keyChangingMode = false
      }

      return true
    }
  }
}
