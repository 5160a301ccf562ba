package com.caldazo.noise

import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import app.ui2.AppSettings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Loops one sound by alternating two players on the same resource. Each hands over to the other
 * fadeDuration ms before its end, so the fade-out and the next fade-in overlap.
 */
object SoundManager {
    var primaryPlayer: MediaPlayer? = null
    var secondaryPlayer: MediaPlayer? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    val playState = MutableSharedFlow<String>()
    @JvmField
    var sounds = ArrayList<SoundBean>()
    var currentId = ""

    fun playSound(context: Context, id: String) {
        // Releases old players and clears pending callbacks before new ones are created.
        stopSound()

        // Set even if no sound has this key; then both players stay null and the playing state is
        // still emitted.
        currentId = id
        for (sound in sounds) {
            if (sound.key == id) {
                primaryPlayer = MediaPlayer.create(context, sound.soundIdRes)
                secondaryPlayer = MediaPlayer.create(context, sound.soundIdRes)

                // Playback begins from the primary's prepared callback.
                primaryPlayer?.setOnPreparedListener(SoundPreparedListener(sound))
                break
            }
        }
        AppSettings.scope.launch { playState.emit("state_playing") }
    }
    
    fun stopSound() {
        // cancel all pending fade and playback tasks if any
        mainHandler.removeCallbacksAndMessages(null)
        // An empty id makes running fade animators cancel on their next frame. It also stops
        // startPlayback from starting a player.
        currentId = ""

        primaryPlayer?.stop()
        primaryPlayer?.release()
        primaryPlayer = null
        secondaryPlayer?.stop()
        secondaryPlayer?.release()
        secondaryPlayer = null
        AppSettings.scope.launch { playState.emit("state_pausing") }
    }

    /**
     * True while the sound is still the current one and player is still one of the current pair; a
     * quick stop and replay of the same sound leaves the id matching but releases the old players.
     */
    private fun isCurrent(soundBean: SoundBean, player: MediaPlayer) =
        currentId == soundBean.key && (player === primaryPlayer || player === secondaryPlayer)

    /**
     * Starts player, then schedules player2 with the roles swapped, so the two alternate on every
     * call.
     */
    fun startPlayback(soundBean: SoundBean, player: MediaPlayer, player2: MediaPlayer) {
        // start playback if the sound hasn't changed
        if (currentId == soundBean.key) {
            player.start()
            // fade in each playback
            if (soundBean.fadeDuration > 0) {
                // Volume is zeroed before the first frame so the fade-in does not start at full
                // volume.
                player.setVolume(0f, 0f)
                ValueAnimator.ofFloat(0f, 1f).apply {
                    var tmpProgress = 0
                    duration = soundBean.fadeDuration
                    addUpdateListener { va ->
                        // only set volume while this playback is current, otherwise drop calls
                        if (isCurrent(soundBean, player)) {
                            (va.animatedValue as Float * 100).toInt().let {
                                // Volume changes only when the whole percent changes, so a fade
                                // makes at most 101 setVolume calls.
                                if (tmpProgress != it) {
                                    tmpProgress = it
                                    player.setVolume(tmpProgress / 100F, tmpProgress / 100F)
                                }
                            }
                        } else cancel()
                    }
                }.also { it.start() }
                // start fade out animator in fadeDuration ms before playback end
                mainHandler.postDelayed({
                    // Runs at duration − fadeDuration, e.g. 30000ms clip with 2000ms fade:
                    // fade-out spans 28000–30000ms.
                    ValueAnimator.ofFloat(1f, 0f).apply {
                        var tmpProgress = 0
                        duration = soundBean.fadeDuration
                        addUpdateListener { va ->
                            if (isCurrent(soundBean, player)) {
                                (va.animatedValue as Float * 100).toInt().let {
                                    if (tmpProgress != it) {
                                        tmpProgress = it
                                        player.setVolume(tmpProgress / 100F, tmpProgress / 100F)
                                    }
                                }
                            } else cancel()
                        }
                    }.also { it.start() }
                }, player.duration - soundBean.fadeDuration)
            }
        }

        // hand playback over to the other player shortly before this one ends
        mainHandler.postDelayed({ startPlayback(soundBean, player2, player) }, player.duration - soundBean.fadeDuration)
    }
}
