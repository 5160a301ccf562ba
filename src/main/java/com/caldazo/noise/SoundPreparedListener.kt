/*
 * When the primary player is prepared, starts SoundManager's alternating playback with the current
 * pair; both players must still be set.
 */
package com.caldazo.noise

import android.media.MediaPlayer

class SoundPreparedListener(private val soundBean: SoundBean) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        SoundManager.startPlayback(soundBean, SoundManager.primaryPlayer!!, SoundManager.secondaryPlayer!!)
    }
}
