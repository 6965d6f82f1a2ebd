/*
 * Keeps one atlas region for each ImageChoice name, found in textures/texAtlas.atlas. load queues
 * the atlas on the shared asset manager, and setup, once loading has finished, fetches it and
 * fills images. images stays null until then, so getRegion and getImage need setup first.
 */
package pl.nortato.xapphire

import com.badlogic.gdx.scenes.scene2d.ui._
import com.badlogic.gdx.graphics.g2d._
import scala.collection.mutable.HashMap
import com.badlogic.gdx.utils.Scaling
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

object TextureManager {
  import GameManager.assetManager
  
  object ImageChoice extends Enumeration {
    type ImageChoice = Value
    val MenuBackground, Starfield, Arrow, Planet, Moon, Celestia, NightmareMoon, ForceField, Projectile1c, Projectile1n, Projectile2c, Projectile2n, 
    EnergyBarC1, EnergyBarC2, EnergyBarN1, EnergyBarN2, OptionsBackground, Credits, CelestiaMark, LunaMark, SweetieBelle, SweetieBot,
    PlusButton, MinusButton, BarOutline, GameOver, Ending1, Ending2, Ending3, Ending4 = Value
  }
  import ImageChoice._
  
  var atlas: TextureAtlas = null
  var images: HashMap[ImageChoice, TextureAtlas.AtlasRegion] = null
  
  def load() = assetManager.load("textures/texAtlas.atlas", classOf[TextureAtlas])
  
  def setup() = {
    atlas = assetManager.get("textures/texAtlas.atlas", classOf[TextureAtlas])
    images = new HashMap[ImageChoice, TextureAtlas.AtlasRegion]
    for (x <- ImageChoice.values) {
      // findRegion returns null for a name missing from the atlas, and that null is stored as is.
      val texture = atlas.findRegion(x.toString())
      images.put(x, texture)
    }
  }
  
  def getRegion(image: ImageChoice) = images(image)
  
  def getImage(image: ImageChoice) = new Image(new TextureRegionDrawable(images(image)), Scaling.stretch, 12)
}
