/*
 * Plays the game's sound effects, one for each SFX name, each read from sfx/<name>.ogg. load
 * queues those files on the shared asset manager, while setup builds its own Sound for each name
 * through Gdx.audio and stores it in effects. playSound, setVolume and dispose all look sounds up
 * there, so setup must run first or the lookup throws.
 */
package pl.nortato.xapphire

import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.Gdx
import scala.collection.mutable.HashMap
import com.badlogic.gdx.utils.Disposable

object SFXManager extends Disposable {
  import GameManager.assetManager
  
  object SFX extends Enumeration {
    type SFX = Value
    val PageTurn, Button, BeamWeapon, Bigsplosion, SingleHit, SingleShot, SingleShot2 = Value
  }
  import SFX._
  
  var volume: Float = 1
  val effects = new HashMap[SFX, Sound]
  
  def load() = SFX.values foreach (x => assetManager.load("sfx/" + x.toString + ".ogg", classOf[Sound]))
  def setup() = SFX.values foreach { x =>
    val sound = Gdx.audio.newSound(Gdx.files.internal("sfx/" + x.toString + ".ogg"))
    effects.put(x, sound)
  }
  
  override def dispose() = SFX.values foreach (effects(_).dispose())
  
  /**
   * A volume of 0 skips playback entirely instead of playing silently.
   */
  def playSound(sound: SFX) = if (volume > 0) effects(sound).play(volume)
  
  // Clamps the volume to [0, 1]; muting stops every playing effect
  def setVolume(value: Float) = {
    volume = if (value > 1) 1 else if (value < 0) 0 else value
    if (volume == 0) SFX.values foreach (effects(_).stop())
  }
}
