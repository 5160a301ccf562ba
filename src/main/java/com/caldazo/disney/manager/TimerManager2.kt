/*
 * Tracks a timer as a state plus three longs in the companion object, so the single instance and
 * any static caller share them. Events drive the changes: start sets the cursor and schedules a
 * tick on the main-looper handler, pause banks elapsed time, stop zeroes everything, and adjust
 * sets the total. Progress grows only through updateProgress, which adds the time since the
 * cursor. persistState writes the state and longs to AppPrefs, and restoreState reads them back,
 * restarting ticks if the saved state was running.
 */
package com.caldazo.disney.manager

import android.os.Handler
import android.os.Looper
import app.event.EventMessage
import com.caldazo.disney.helper.EventMsg
import com.caldazo.disney.manager.TimerManager.State
import common.AppPrefs

class TimerManager2 {

    /**
     * Event types other than the four handled here fall through to Unit and change nothing.
     */
    fun onEventMainThread(message: EventMessage) {
        when (message.type) {
            // Start is ignored while running or with no duration set. The cursor marks when
            // counting resumes. A tick still queued from before a pause or stop is dropped, so
            // only one loop runs.
            EventMsg.Type.TIMER_START -> if (state != State.RUNNING && timerTotal != 0L) {
                timerCursor = System.currentTimeMillis()
                state = State.RUNNING
                handler.removeCallbacks(tickRunnable)
                handler.postDelayed(tickRunnable, 1000)
            }
            EventMsg.Type.TIMER_PAUSE -> if (state == State.RUNNING) {
                // Elapsed time is banked while the state is still RUNNING. A later start resets
                // the cursor to now, so the paused span is never counted.
                updateProgress()
                state = State.PAUSING
            }
            EventMsg.Type.TIMER_STOP -> {
                state = State.INIT
                timerCursor = 0
                timerProgress = 0
                timerTotal = 0
            }
            // Only the total changes, in any state. The cast throws if the message data is not a
            // Long.
            EventMsg.Type.TIMER_ADJUST -> timerTotal = message.data as Long
            else -> Unit
        }
    }

    companion object {
        lateinit var instance: TimerManager2
        private set

        init {
            instance = TimerManager2()
        }
        var state = State.INIT
        val handler = Handler(Looper.getMainLooper())
        var timerCursor: Long = 0
        var timerTotal: Long = 0
        var timerProgress: Long = 0
        val tickRunnable = TickRunnable(0)

        fun restoreState() {
            // A stored string outside the three known values leaves state as it was.
            when (AppPrefs.getString("KEY_TIMER_STATE", "TIMER_STATE_INIT")) {
                "TIMER_STATE_INIT" -> state = State.INIT
                "TIMER_STATE_PAUSING" -> state = State.PAUSING
                "TIMER_STATE_RUNNING" -> state = State.RUNNING
            }
            if (state == State.INIT) {
                timerTotal = 0
                timerCursor = 0
                timerProgress = 0
            } else if (state == State.PAUSING) {
                timerTotal = AppPrefs.getLong("KEY_TIMER_TOTAL", 0)
                timerCursor = AppPrefs.getLong("KEY_TIMER_CURSOR", 0)
                timerProgress = AppPrefs.getLong("KEY_TIMER_PROGRESS", 0)
            } else if (state == State.RUNNING) {
                timerTotal = AppPrefs.getLong("KEY_TIMER_TOTAL", 0)
                // The saved cursor is kept, so the time the app was away is added at the next
                // updateProgress.
                timerCursor = AppPrefs.getLong("KEY_TIMER_CURSOR", 0)
                timerProgress = AppPrefs.getLong("KEY_TIMER_PROGRESS", 0)
                // All pending ticks are cleared and one is posted at once, so a single loop
                // resumes without delay.
                handler.removeCallbacksAndMessages(null)
                handler.post(tickRunnable)
            }
        }

        fun persistState() {
            if (state == State.INIT) {
                AppPrefs.putString("KEY_TIMER_STATE", "TIMER_STATE_INIT")
                AppPrefs.putLong("KEY_TIMER_TOTAL", 0)
                AppPrefs.putLong("KEY_TIMER_CURSOR", 0)
                AppPrefs.putLong("KEY_TIMER_PROGRESS", 0)
            } else if (state == State.RUNNING) {
                // Banks elapsed time first, so the saved cursor is now and the saved progress is
                // current.
                updateProgress()
                AppPrefs.putString("KEY_TIMER_STATE", "TIMER_STATE_RUNNING")
                AppPrefs.putLong("KEY_TIMER_TOTAL", timerTotal)
                AppPrefs.putLong("KEY_TIMER_CURSOR", timerCursor)
                AppPrefs.putLong("KEY_TIMER_PROGRESS", timerProgress)
            } else if (state == State.PAUSING) {
                AppPrefs.putString("KEY_TIMER_STATE", "TIMER_STATE_PAUSING")
                AppPrefs.putLong("KEY_TIMER_TOTAL", timerTotal)
                AppPrefs.putLong("KEY_TIMER_CURSOR", timerCursor)
                AppPrefs.putLong("KEY_TIMER_PROGRESS", timerProgress)
            }
        }

        fun updateProgress() {
            // A zero cursor means counting never began, so nothing is added. Example: with the
            // cursor at 10000 and now at 13500, progress grows by 3500 and the cursor moves to
            // 13500, so the next call counts only from there.
            if (timerCursor == 0L) return
            val now = System.currentTimeMillis()
            timerProgress += (now - timerCursor)
            timerCursor = now
        }
    }
}
