/*
 * When preparation completes, starts the track on the shared primary player with secondary next,
 * whichever player signalled.
 */
package app.audio

import android.media.MediaPlayer

class PreparedListener(val track: SoundBean) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        val primary = PlaybackManager.primaryPlayer!!
        val secondary = PlaybackManager.secondaryPlayer!!
        PlaybackManager.play(track, primary, secondary)
    }
}
