/*
 * Handles a one-second tick for either the countdown timer (mode 0) or the wall-clock listeners
 * (any other mode), posting itself again after 1000 ms. In timer mode it advances TimerManager and
 * publishes the remaining time. It stops posting once the countdown passes totalTime or the timer
 * is no longer RUNNING. In clock mode it compares the current second, minute and hour with the
 * last values in TimerRegistry and calls listeners only when the minute or hour changes.
 */
package com.caldazo.disney.manager

import com.caldazo.disney.config.Config
import kotlinx.coroutines.launch
import java.util.Calendar

class TickRunnable(val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> { // Timer
                // When the timer is not RUNNING nothing is posted again, so the loop ends until
                // something posts this runnable anew.
                if (TimerManager.state == TimerManager.State.RUNNING) {
                    TimerManager.accumulate()
                    // The test is strictly greater, so at exactly totalTime a remaining 0 is still
                    // published and one more tick follows.
                    if (TimerManager.progressTime > TimerManager.totalTime) {
                        // TIMER_DONE is sent only for an overshoot under 5000 ms. With totalTime
                        // 60000, progress 61000 sends it, while 66000 only resets.
                        if (TimerManager.progressTime < TimerManager.totalTime + 5000) {
                            Config.scope.launch { notifyNearEnd() }
                        }
                        // The progress is clamped before reset, and with no repost the countdown
                        // loop ends here.
                        TimerManager.progressTime = TimerManager.totalTime
                        TimerManager.reset()
                    } else {
                        Config.scope.launch { tickUpdate() }
                        TimerManager.handler.postDelayed(this, 1000)
                    }
                }
            }
            else -> { // Clock
                val calendar = Calendar.getInstance()
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val mins = calendar.get(Calendar.MINUTE)
                val secs = calendar.get(Calendar.SECOND)
                // Each check fires once per change of its value, and references whose get()
                // returns null are skipped.
                if (TimerRegistry.lastSecond != secs) {
                    TimerRegistry.lastSecond = secs
                    for (reference in TimerRegistry.listeners!!) {
                        if (reference.get() != null) {
                            // listeners get no per-second callback
                            reference.get()!!
                        }
                    }
                }
                if (TimerRegistry.lastMinute != mins) {
                    TimerRegistry.lastMinute = mins
                    for (reference in TimerRegistry.listeners!!) {
                        if (reference.get() != null) {
                            // tick runs on each new minute.
                            reference.get()!!.tick()
                        }
                    }
                }
                if (TimerRegistry.lastHour != hour) {
                    TimerRegistry.lastHour = hour
                    for (reference in TimerRegistry.listeners!!) {
                        if (reference.get() != null) {
                            // updateAmPm runs on each new hour.
                            reference.get()!!.updateAmPm()
                        }
                    }
                }
                // Always reschedules; handler and listeners must be non-null.
                TimerRegistry.handler!!.postDelayed(this, 1000L)
            }
        }
    }

    // The countdown's remaining time goes out on timerRemainingFlow, its end as "TIMER_DONE" on
    // timerEventFlow.
    private suspend fun tickUpdate() {
        Config.timerRemainingFlow.emit(TimerManager.totalTime - TimerManager.progressTime)
    }

    private suspend fun notifyNearEnd() {
        Config.timerEventFlow.emit("TIMER_DONE")
    }
}
