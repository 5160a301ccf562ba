/*
 * Handles clicks for a TimerFragment, with type choosing which group of buttons this listener
 * serves. Type 0 starts, pauses or resets the timer, and types 1 and 3 swap between the quick-pick
 * and keypad panels. Type 2 builds a duration from typed digits, and any other type applies a
 * quick preset. Each path changes fields on the owner fragment and posts EventMessages on EventHub
 * so other subscribers follow the timer's state.
 */
package timer

import android.view.View
import android.view.animation.AnimationUtils
import bus.EventHub
import com.caldazo.baymax.R
import com.caldazo.disney.helper.EventMsg
import com.caldazo.walkr.util.HideOnAnimationEnd
import app.event.EventMessage
import util.AppPrefs

class TimerClickListener(val owner: TimerFragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                if (view.id == R.id.start_button) {
                    // A zero display time means no duration is set, so start does nothing.
                    if (owner.displayTime == 0L) return
                    // running still holds the old state here; it is flipped only after this
                    // branch.
                    if (owner.running) {
                        EventHub.getDefault().post(EventMessage(EventMsg.Type.TIMER_PAUSE, null))
                        owner.iconStart.setIconRes(R.drawable.icon_start)
                        owner.secondAnimator.pause()
                    } else {
                        EventHub.getDefault().post(EventMessage(EventMsg.Type.TIMER_START, null))
                        owner.iconStart.setIconRes(R.drawable.icon_pause)
                        owner.secondAnimator.start()
                        // Only a panel that is currently shown is faded out, with a
                        // HideOnAnimationEnd listener for that panel attached to the alpha_out
                        // animation.
                        if (owner.quickContainer.visibility == View.VISIBLE) {
                            owner.quickContainer.visibility = View.VISIBLE
                            val anim = AnimationUtils.loadAnimation(owner.quickContainer.context, R.anim.alpha_out)
                            anim.setAnimationListener(HideOnAnimationEnd(owner.quickContainer))
                            owner.quickContainer.startAnimation(anim)
                        }
                        if (owner.keyboardContainer.visibility == View.VISIBLE) {
                            owner.keyboardContainer.visibility = View.VISIBLE
                            val anim = AnimationUtils.loadAnimation(owner.keyboardContainer.context, R.anim.alpha_out)
                            anim.setAnimationListener(HideOnAnimationEnd(owner.keyboardContainer))
                            owner.keyboardContainer.startAnimation(anim)
                        }
                        // The focus button fades in only if it is not already visible, so repeated
                        // starts don't replay its animation.
                        if (owner.focusButton.visibility != View.VISIBLE) {
                            owner.focusButton.visibility = View.VISIBLE
                            owner.focusButton.startAnimation(AnimationUtils.loadAnimation(owner.focusButton.context, R.anim.alpha_in))
                        }
                    }
                    owner.running = !owner.running
                } else if (view.id == R.id.reset_button) {
                    // The fragment resets first, then TIMER_RESET and a TIMER_CHANGE of 0 are
                    // posted so subscribers see an empty duration.
                    owner.resetTimer()
                    EventHub.getDefault().post(EventMessage(EventMsg.Type.TIMER_RESET, null))
                    EventHub.getDefault().post(EventMessage(EventMsg.Type.TIMER_CHANGE, 0L))
                }
            }
            1 -> {
                // Shows the quick panel with alpha_in and fades the keypad out, the mirror of type
                // 3.
                owner.quickContainer.visibility = View.VISIBLE
                owner.quickContainer.startAnimation(AnimationUtils.loadAnimation(owner.quickContainer.context, R.anim.alpha_in))
                owner.keyboardContainer.visibility = View.VISIBLE
                val anim = AnimationUtils.loadAnimation(owner.keyboardContainer.context, R.anim.alpha_out)
                anim.setAnimationListener(HideOnAnimationEnd(owner.keyboardContainer))
                owner.keyboardContainer.startAnimation(anim)
            }
            2 -> {
                // Typed digits are kept as one number read as HHMMSS
                if (view.id == R.id.func_delete) {
                    // Delete drops the last typed digit, e.g. 12345 becomes 1234; at 0 it stays 0.
                    owner.pausedTime /= 10
                } else {
                    // At six digits (100000 or more) further digits are ignored, so the number
                    // never outgrows HHMMSS.
                    if (owner.pausedTime >= 100000) return
                    when {
                        view.id == R.id.num_0 -> owner.pausedTime *= 10
                        view.id == R.id.num_1 -> owner.pausedTime = owner.pausedTime * 10 + 1
                        view.id == R.id.num_2 -> owner.pausedTime = owner.pausedTime * 10 + 2
                        view.id == R.id.num_3 -> owner.pausedTime = owner.pausedTime * 10 + 3
                        view.id == R.id.num_4 -> owner.pausedTime = owner.pausedTime * 10 + 4
                        view.id == R.id.num_5 -> owner.pausedTime = owner.pausedTime * 10 + 5
                        view.id == R.id.num_6 -> owner.pausedTime = owner.pausedTime * 10 + 6
                        view.id == R.id.num_7 -> owner.pausedTime = owner.pausedTime * 10 + 7
                        view.id == R.id.num_8 -> owner.pausedTime = owner.pausedTime * 10 + 8
                        view.id == R.id.num_9 -> owner.pausedTime = owner.pausedTime * 10 + 9
                    }
                }
                // E.g. 13045 splits into second 45, minute 30 and hour 1; pairs are not clamped,
                // so 99 in the seconds pair counts as 99 seconds.
                val second = (owner.pausedTime % 100).toInt()
                val minute = (owner.pausedTime / 100 % 100).toInt()
                val hour = (owner.pausedTime / 10000 % 100).toInt()
                // The 3600000L term makes the sum Long; the Int terms stay small, at most 99 ×
                // 60000 = 5940000. E.g. 1, 30, 45 gives 3600000 + 1800000 + 45000 = 5445000 ms.
                owner.displayTime = hour * 3600000L + minute * 60000 + second * 1000
                owner.totalView.text = AppPrefs.formatTime(hour, minute, second)
                // Each keypress posts the new duration, so subscribers follow every digit typed.
                EventHub.getDefault().post(EventMessage(EventMsg.Type.TIMER_CHANGE, owner.displayTime))
            }
            3 -> {
                // Shows the keypad with alpha_in and fades the quick panel out, the mirror of type
                // 1.
                owner.keyboardContainer.visibility = View.VISIBLE
                owner.keyboardContainer.startAnimation(AnimationUtils.loadAnimation(owner.keyboardContainer.context, R.anim.alpha_in))
                owner.quickContainer.visibility = View.VISIBLE
                val anim = AnimationUtils.loadAnimation(owner.quickContainer.context, R.anim.alpha_out)
                anim.setAnimationListener(HideOnAnimationEnd(owner.quickContainer))
                owner.quickContainer.startAnimation(anim)
            }
            else -> {
                // resetQuickButtons runs first; then the clicked preset's views get mode 2, mode 4
                // and colorIndex 0.
                owner.resetQuickButtons()
                when (view.id) {
                    R.id.quick_15 -> {
                        // Each preset is minutes × 60000 ms, e.g. 15 gives 900000 and 90 gives
                        // 5400000.
                        owner.displayTime = 60000L * 15
                        owner.quick_15.mode = 2
                        owner.quick_15_num.mode = 4
                        owner.quick_15_text.colorIndex = 0
                        owner.quick_15_minutes.colorIndex = 0
                    }
                    R.id.quick_30 -> {
                        owner.displayTime = 60000L * 30
                        owner.quick_30.mode = 2
                        owner.quick_30_num.mode = 4
                        owner.quick_30_text.colorIndex = 0
                        owner.quick_30_minutes.colorIndex = 0
                    }
                    R.id.quick_45 -> {
                        owner.displayTime = 60000L * 45
                        owner.quick_45.mode = 2
                        owner.quick_45_num.mode = 4
                        owner.quick_45_text.colorIndex = 0
                        owner.quick_45_minutes.colorIndex = 0
                    }
                    R.id.quick_60 -> {
                        owner.displayTime = 60000L * 60
                        owner.quick_60.mode = 2
                        owner.quick_60_num.mode = 4
                        owner.quick_60_text.colorIndex = 0
                        owner.quick_60_minutes.colorIndex = 0
                    }
                    R.id.quick_90 -> {
                        owner.displayTime = 60000L * 90
                        owner.quick_90.mode = 2
                        owner.quick_90_num.mode = 4
                        owner.quick_90_text.colorIndex = 0
                        owner.quick_90_minutes.colorIndex = 0
                    }
                }
                // An id matching no preset leaves displayTime unchanged, yet the change is still
                // posted and the display refreshed with the old value.
                EventHub.getDefault().post(EventMessage(EventMsg.Type.TIMER_CHANGE, owner.displayTime))
                owner.updateDisplay(owner.displayTime)
            }
        }
    }
}
