/*
 * Splash screen that fades a background in, shows a progress bar while the shared asset manager
 * loads everything, then fades out into the main menu. The constructor loads its own two textures
 * synchronously before the rest are used. logic advances a stage counter by the time value and
 * resets it between stages, and rendering draws with the alpha and progress that logic leaves.
 */
package pl.nortato.xapphire

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.Texture.TextureFilter

class SplashScreen extends GameScreen {
  var stage = 0
  var alpha: Float = 0
  var progress: Float = 0
  
  val background = {
    GameManager.assetManager.load("splash/Splash.png", classOf[Texture])
    GameManager.assetManager.load("splash/ProgressBar.png", classOf[Texture])
    GameManager.assetManager.finishLoading()
    GameManager.assetManager.get("splash/Splash.png", classOf[Texture])
  }
  background.setFilter(TextureFilter.Linear, TextureFilter.Linear)
  val progressBar = GameManager.assetManager.get("splash/ProgressBar.png", classOf[Texture])
  progressBar.setFilter(TextureFilter.Linear, TextureFilter.Linear)
  
  // Stages: fade in, load assets, finish setup, fade out to the main menu
  override def logic(delta: Float) = {
    stage match {
      case 0 =>
        alpha = time / 1.5f 
        if (time > 1.5f) {
          alpha = 1
          stage = 1
          time = 0
        }
      case 1 =>
        val assetManager = GameManager.assetManager
        progress = assetManager.getProgress()
        // Stage 1 lasts at least 5 seconds even if loading ends sooner, and the bar is capped at
        // time/5, so at 2.5 s it shows at most half.
        if (assetManager.update() && time > 5.0f)
          stage = 2
        progress = math.min(progress, time / 5.0f)
      case 2 =>
        // Runs once, and time is reset so the fade-out in stage 3 starts from zero.
        GameManager.finalizeSetup()
        time = 0
        stage = 3
      case 3 =>
        alpha = 1.0f - (time / 1.5f)
        if (time > 1.5f) {
          alpha = 0
          transitionTo(GameManager.mainMenu)
        }
    }
    
    time += delta
  }
  override def rendering() = {
    val camera = GameManager.stage.getCamera
    val batch = GameManager.stage.getSpriteBatch
    camera.update()
    batch.setProjectionMatrix(camera.combined)
    batch.begin()
    batch.setColor(1.0f, 1.0f, 1.0f, alpha)
    batch.draw(background, 0, 0, 0, 0, 640, 480, 1, 1, 0, 0, 0, 1024, 768, false, false)
    // Drawn width and source width both scale with progress, so at 0.5 the bar is 300 px wide and
    // cut from 320 texels.
    batch.draw(progressBar, 20, 20, 0, 0, 600 * progress, 50, 1, 1, 0, 0, 0, (640 * progress).toInt, 100, false, false)
    val font = GameManager.font
    font.setScale(0.5f)
    font.setColor(1.0f, 1.0f, 1.0f, alpha)
    val bounds = font.getBounds(text)
    font.draw(batch, text, 320 - bounds.width/2, 45 + bounds.height/2)
    batch.end()
  }
  
  def text = ""
}
