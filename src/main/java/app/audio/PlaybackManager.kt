/*
 * Loops a track by alternating two MediaPlayers: play starts one and posts the handover to the
 * other. track.duration serves as fade length, so each pass fades in, fades out over its final
 * stretch and overlaps the next pass by that length. currentId gates each step, so changing it or
 * calling stopAll ends the chain.
 */
package app.audio

import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Ref
import L0.e_2
import model.PlaybackEvent

object PlaybackManager {
    var primaryPlayer: MediaPlayer? = null
    var secondaryPlayer: MediaPlayer? = null
    val handler = Handler(Looper.getMainLooper())
    var currentId = ""
    var queue = ArrayList<SoundBean>()

    fun play(track: SoundBean, player: MediaPlayer, nextPlayer: MediaPlayer) {
        val trackDuration = track.duration
        val isCurrent = currentId == track.id
        if (isCurrent) {
            player.start()

            if (trackDuration > 0L) {
                player.setVolume(0.0f, 0.0f)
                val volumeRef = Ref.IntRef()
                val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                animator.duration = trackDuration
                animator.addUpdateListener(VolumeFadeListener(track, volumeRef, player, animator, 0))
                animator.start()
                PlaybackManager.handler.postDelayed(
                        {
                            val volumeRef2 = Ref.IntRef()
                            val fadeOut = ValueAnimator.ofFloat(1.0f, 0.0f)
                            fadeOut.duration = trackDuration
                            fadeOut.addUpdateListener(
                                    VolumeFadeListener(track, volumeRef2, player, fadeOut, 1))
                            fadeOut.start()
                        }, player.duration - trackDuration
                )
            }
        }
        // The arguments swap, so the next pass plays nextPlayer with player queued after it; for a
        // 10000 ms player and a 2000 ms fade this fires at 8000 ms, just as the fade-out begins.
        handler.postDelayed(PlayCheckRunnable(track, nextPlayer, player), player.duration - trackDuration)
    }

    fun stopAll() {
        // Clearing callbacks first keeps pending handovers and fade-outs from touching the players
        // released below.
        handler.removeCallbacksAndMessages(null)
        currentId = ""
        primaryPlayer?.stop()
        primaryPlayer?.release()
        primaryPlayer = null
        secondaryPlayer?.stop()
        secondaryPlayer?.release()
        secondaryPlayer = null
        e_2.b().e(PlaybackEvent("event_play_inactive"))
    }
}
