/*
 * Manages one looping music object per track other than NoMusic, keyed by the enumeration value.
 * playMusic stops the current track before starting a new one. setVolume clamps the volume to the
 * range 0 to 1 and stops or resumes the current track to match.
 */
package pl.nortato.xapphire

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.utils.Disposable

object MusicManager extends Disposable {
	object MusicTrack extends Enumeration {
		type MusicTrack = Value
		val NoMusic, TheStageIsSet, Moonlight, CuzUSpecial2Me, ChibiEpicness, GameOver = Value
		
		def nonEmpty(track: MusicTrack) = track != NoMusic
	}
	
	import MusicTrack._
	
	var volume = 1f
	var currentMusic = NoMusic
	val tracks = collection.mutable.HashMap[MusicTrack, Music]()
		
	def load() {
		MusicTrack.values.filter(nonEmpty).foreach { x =>
			// The file path comes from the value's name, for example "music/Moonlight.ogg".
			GameManager.assetManager.load("music/"+x+".ogg", classOf[Music])
		}
	}
	
	def setup() {
		MusicTrack.values.filter(nonEmpty).foreach { x =>
			var music = Gdx.audio.newMusic(Gdx.files.internal("music/"+x+".ogg"))
			music.setLooping(true)
			tracks.put(x, music)
		}
	}
	
	def dispose() {
		MusicTrack.values.filter(nonEmpty).foreach { x =>
			tracks(x).dispose()
		}
	}
	
	/**
	 * Even when the volume is 0, the track is recorded as current. A later setVolume above zero
	 * then starts it.
	 */
	def playMusic(track: MusicTrack) {
		if(volume > 0f) {
			if(currentMusic != track) {
				if(currentMusic != NoMusic)
					tracks(currentMusic).stop()
				tracks(track).setVolume(volume)
				tracks(track).play()
			}
		}
		
		currentMusic = track
	}
	
	def setVolume(value: Float) {
		// Out-of-range values are clamped; 1.7 becomes 1 and -0.2 becomes 0.
		volume = if(value > 1f) 1f else if(value < 0) 0f else value
		
		if(currentMusic != NoMusic) {
			val music = tracks(currentMusic)
			if(value == 0f)
				music.stop()
			else {
				music.setVolume(volume)
				if(!music.isPlaying)
					music.play()
			}
		}
	}
}
