/*
 * Shows the end-of-game screen for one of four endings: Nightmare Moon, Celestia, game over, or
 * the multi-page happy ending. The caller sets `ending`, and `logic` then fades the image in over
 * 1.5 seconds and picks the music. After the fade, a touch either leaves for the main menu or
 * turns a page of the happy ending. For the first two endings, `logic` also drives a ring of eight
 * dancing ponies that `rendering` draws.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion
import com.badlogic.gdx.graphics.g2d.TextureRegion

import TextureManager.ImageChoice
import SFXManager.SFX
import MusicManager.MusicTrack

class EndingScreen extends GameScreen {
    var background: AtlasRegion = null
    var gameOver: AtlasRegion = null
    var ending1: AtlasRegion = null
    var ending2: AtlasRegion = null
    var ending3: AtlasRegion = null
    var ending4: AtlasRegion = null
    /**
     * Opacity applied to everything drawn; `logic` derives it from `time`, so at 0.75 s it is 0.5.
     */
    var alpha = 0f

    /* Ending can be:
     * 0  - Nightmare Moon
     * 1  - Celestia
     * 2  - Game Over
     * 1337 - happy ending */
    var ending = 0
    /**
     * Ring rotation in degrees, changing by 10 per second in the current direction.
     */
    var variation = 0.0
    var rotateLeft = false
    /**
     * Time of the next random change of dance direction and facing; it moves forward 1.0 each time
     * it is passed.
     */
    var breakpoint = 0.0
    /**
     * Horizontal draw scale, so -1 mirrors the pony sprites.
     */
    var facingLeft = 1f
    var orientation = 0f
    /**
     * Page index of the happy ending; 0 to 3 select ending1 to ending4.
     */
    var stage = 0


	/**
	 * Resets the timing and dance state. `ending` and `alpha` are left as they are, and `alpha` is
	 * recomputed from `time` on the next `logic` call.
	 */
	def restart() {
        time = 0
        variation = 0
        rotateLeft = false
        breakpoint = 0
        facingLeft = 1
        orientation = 0
        stage = 0
	}

    override def setup() {
        background = TextureManager.getRegion(ImageChoice.Starfield)

        gameOver = TextureManager.getRegion(ImageChoice.GameOver)
        ending1 = TextureManager.getRegion(ImageChoice.Ending1)
        ending2 = TextureManager.getRegion(ImageChoice.Ending2)
        ending3 = TextureManager.getRegion(ImageChoice.Ending3)
        ending4 = TextureManager.getRegion(ImageChoice.Ending4)
    }

    override def logic(delta: Float) {
        alpha = time / 1.5f
        if(ending == 1337)
            MusicManager.playMusic(MusicTrack.CuzUSpecial2Me)
        else if(ending == 2)
            MusicManager.playMusic(MusicTrack.GameOver)
        else
            MusicManager.playMusic(MusicTrack.ChibiEpicness)

        // Input is ignored until the fade ends, so a held touch from the previous screen cannot
        // skip the ending at once.
        if(time > 1.5f) {
            alpha = 1f

            if(Gdx.input.isTouched()) {
                var x = Gdx.input.getX()
                var y = Gdx.input.getY()
                
                // Each touch resets the fade and shows the next page; the fourth touch brings
                // `stage` to 4 and goes to the credits.
                if(ending == 1337) {
                    stage += 1
                    time = 0
                    alpha = 0f
                    SFXManager.playSound(SFX.PageTurn)
                    if(stage == 4)
                        transitionTo(GameManager.creditsScreen)
                }
                else
                    transitionTo(GameManager.mainMenu)
            }
        }

        // Once a second, a coin flip picks the rotation direction and the facing; with
        // `breakpoint` 2.0 and `time` 2.3, it fires and `breakpoint` becomes 3.0.
        if(time > breakpoint) {
            breakpoint += 1.0
            rotateLeft = Math.random > 0.5
            facingLeft = if(Math.random > 0.5) 1 else -1
        }   

        time += delta
        if(rotateLeft)
            variation += (delta * 10.0)
        else
            variation -= (delta * 10.0)
        // The sprite tilt swings between -30 and 30 degrees with a period of about 6.28 seconds.
        orientation = (Math.sin(time).toFloat) * 30
    }

    override def rendering() {
        var camera = GameManager.stage.getCamera()
        var batch = GameManager.stage.getSpriteBatch()
        camera.update()
        batch.setProjectionMatrix(camera.combined);

        batch.begin()
        batch.setColor(1f,1f,1f,alpha)

        if(ending == 0) {
           batch.draw(background, 0f, 0f, 640f, 480f)
           batch.draw(GameState.moon.img, 270f, 190f, 100f, 100f)
           dancingPony(batch, GameState.nightmareMoon.img)
        }
        else if(ending == 1) {
           batch.draw(background, 0f, 0f, 640f, 480f)
           batch.draw(GameState.equestria.img, 270f, 190f, 100f, 100f)
           dancingPony(batch, GameState.celestia.img)
        }
        else if(ending == 2) {
           batch.draw(gameOver, 0f, 0f, 640f, 480f)
        }
        else if(ending == 1337) {
            if(stage == 0) 
                batch.draw(ending1, 0f, 0f, 640f, 480f)
            else if(stage == 1) 
                batch.draw(ending2, 0f, 0f, 640f, 480f)
            else if(stage == 2) 
                batch.draw(ending3, 0f, 0f, 640f, 480f)
            else 
                batch.draw(ending4, 0f, 0f, 640f, 480f)
        }
        batch.end()
    }

    // Draws eight copies of `img` at radius 200 around (320, 240), at angles 45·i plus
    // `variation`. The -25 offsets and the (25, 25) origin centre each 50×50 sprite, so tilt and
    // mirroring pivot on its middle.
    def dancingPony(batch: Batch, img: TextureRegion) {
        for(i <- 1 to 8) {
            var position = Vector2D(0, 200).rotate(45.0 * i + variation) + Vector2D(320,240) 
            batch.draw(img, (position.x-25).toFloat, (position.y-25).toFloat,
                       25f, 25f, 50f, 50f, facingLeft, 1f, orientation)
        }
    }
}
