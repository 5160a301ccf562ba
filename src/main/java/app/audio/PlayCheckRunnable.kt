/*
 * Runs a delayed play of its track on player, but only while that track is still current.
 */
package app.audio

import android.media.MediaPlayer

class PlayCheckRunnable(val track: SoundBean, val player: MediaPlayer, val nextPlayer: MediaPlayer)
    : Runnable {

    override fun run() {
        if (PlaybackManager.currentId == track.id) {
            PlaybackManager.play(track, player, nextPlayer)
        }
    }

}
