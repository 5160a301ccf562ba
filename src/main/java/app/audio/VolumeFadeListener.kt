/*
 * Turns each animation frame into a player volume in whole-percent steps, calling setVolume only
 * when the percent changes, so 0.537 becomes 53 and level 0.53. Once the track stops being current
 * it cancels its animator instead.
 */
package app.audio

import android.animation.ValueAnimator
import android.media.MediaPlayer
import kotlin.jvm.internal.Ref

class VolumeFadeListener(val track: SoundBean, val volumeRef: Ref.IntRef, val player: MediaPlayer,
                         val animator: ValueAnimator, val mode: Int)
    : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (PlaybackManager.currentId == track.id) {
            val volume: Int = ((animation.animatedValue as Float) * 100).toInt()
            if (volumeRef.element != volume) {
                volumeRef.element = volume
                val level = volume / 100.0f
                player.setVolume(level, level)
            }
        } else {
            animator.cancel()
        }
    }

}
