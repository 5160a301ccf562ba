/*
 * Runs one app-wide stopwatch whose time grows in deltas. start stamps startTime, and each frame
 * of the repeating animator calls updateTime, which adds the time since startTime to elapsedTime
 * and moves startTime forward. State goes from INIT to RUNNING on start, to PAUSING on pause, and
 * back to INIT on reset; recordLap acts only while running. save writes the laps to
 * table_stopwatch and the timing fields to AppPrefs, and restore reads both back.
 */
package com.caldazo.disney.manager

import app.util.TimeFormatter
import android.animation.ValueAnimator
import android.content.ContentValues
import android.widget.TextView
import com.caldazo.disney.config.Config
import com.caldazo.disney.model.StopwatchEntry
import util.AppPrefs
import kotlinx.coroutines.launch

object StopwatchManager {

    /**
     * These views are set from outside; while they are null, the numbers still change but nothing
     * is shown.
     */
    var timeText: TextView? = null
    var lapText: TextView? = null
    var startTime = 0L
    /**
     * This is the running total in ms. Time spent paused is left out because start sets a fresh
     * startTime.
     */
    var elapsedTime = 0L
    /**
     * This holds elapsedTime at the last lap, so the lap view shows elapsedTime - lapBase.
     */
    var lapBase = 0L
    /**
     * The animated int values are never read. The animator only serves as a per-frame tick, and
     * the infinite repeat keeps it going until cancel.
     */
    val animator = ValueAnimator.ofInt(0, 10).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(StopwatchAnimatorListener())
    }
    var points = arrayListOf<StopwatchEntry>()
    var state = State.INIT

    enum class State { INIT, RUNNING, PAUSING }

    fun updateTime() {
        // For example, started at 1000 with frames at 1250 and 1600, elapsedTime becomes 250 and
        // then 600, and startTime ends at 1600.
        val currentTime = System.currentTimeMillis()
        elapsedTime += (currentTime - startTime)
        startTime = currentTime
        timeText?.text = TimeFormatter.format(elapsedTime)
        lapText?.text = TimeFormatter.format(elapsedTime - lapBase)
    }

    fun pause() {
        if (state != State.RUNNING) {
            return
        }
        // Cancelling stops the frame ticks, so elapsedTime keeps its last frame's value until
        // start runs again.
        animator.cancel()
        state = State.PAUSING
    }

    fun recordLap() {
        if (state != State.RUNNING) {
            return
        }
        val newPoint = StopwatchEntry().apply {
            // Laps are numbered from 1. With laps at 3000 and 5000 ms, the second has num 2, time
            // 5000 and duration 2000.
            num = points.size + 1
            time = elapsedTime
            duration = elapsedTime - lapBase
        }
        points.add(newPoint)
        // Moving lapBase makes the lap view count from zero again on the next frame.
        lapBase = elapsedTime
        Config.scope.launch { savePoint(newPoint) }
    }

    /**
     * Sends the lap on stopwatchLapFlow, where the open list adds its row; save() writes it to the
     * table.
     */
    suspend fun savePoint(point: StopwatchEntry) {
        Config.stopwatchLapFlow.emit(point)
    }

    fun reset() {
        elapsedTime = 0
        lapBase = 0
        // start sets a fresh startTime before the animator runs again, so this zero never enters a
        // delta.
        startTime = 0
        points.clear()
        animator.cancel()
        timeText?.text = TimeFormatter.format(elapsedTime)
        lapText?.text = TimeFormatter.format(elapsedTime)
        state = State.INIT
    }

    fun restore() {
        // The list is replaced with the laps from the database, then the timing fields are read
        // under the same keys save writes.
        points = ArrayList(Config.dbHelper.loadStopwatches())
        when (AppPrefs.sp?.getString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_INIT") ?: "STOPWATCH_STATE_INIT") {
            "STOPWATCH_STATE_INIT" -> {
                timeText?.text = TimeFormatter.format(0)
                lapText?.text = TimeFormatter.format(0)
                state = State.INIT
            }
            "STOPWATCH_STATE_PAUSING" -> {
                elapsedTime = AppPrefs.sp?.getLong("KEY_STOPWATCH_TIME", 0L) ?: 0L
                // lapBase is rebuilt from the saved lap duration; time 9000 and duration 2000 give
                // lapBase 7000.
                lapBase = elapsedTime -
                        (AppPrefs.sp?.getLong("KEY_STOPWATCH_DURATION", 0L) ?: 0L)
                startTime = AppPrefs.sp?.getLong("KEY_STOPWATCH_START", System.currentTimeMillis())
                    ?: System.currentTimeMillis()
                state = State.PAUSING
                timeText?.text = TimeFormatter.format(elapsedTime)
                lapText?.text = TimeFormatter.format(elapsedTime - lapBase)
            }
            "STOPWATCH_STATE_RUNNING" -> {
                elapsedTime = AppPrefs.sp?.getLong("KEY_STOPWATCH_TIME", 0L) ?: 0L
                lapBase = elapsedTime -
                        (AppPrefs.sp?.getLong("KEY_STOPWATCH_DURATION", 0L) ?: 0L)
                startTime = AppPrefs.sp?.getLong("KEY_STOPWATCH_START", System.currentTimeMillis())
                    ?: System.currentTimeMillis()
                // The saved startTime is the moment of the last save, so this updateTime counts
                // the time the app was away. For example, time 4000 and start 10000, restored at
                // 16000, give elapsedTime 10000. start then stamps a new startTime, or does
                // nothing if state is already RUNNING.
                updateTime()
                start()
            }
            else -> {
                // An unknown state string restores the numbers but leaves state and the views
                // unchanged.
                elapsedTime = AppPrefs.sp?.getLong("KEY_STOPWATCH_TIME", 0L) ?: 0L
                lapBase = elapsedTime -
                        (AppPrefs.sp?.getLong("KEY_STOPWATCH_DURATION", 0L) ?: 0L)
                startTime = AppPrefs.sp?.getLong("KEY_STOPWATCH_START", System.currentTimeMillis())
                    ?: System.currentTimeMillis()
            }
        }
    }

    fun save() {
        val db = Config.dbHelper.writableDb
        // Each save clears the table and rewrites it from points, outside a transaction.
        db.delete("table_stopwatch", null, null)
        points.forEach {
            val cv = ContentValues()
            cv.put("stopwatch_num", it.num)
            cv.put("stopwatch_time", it.time)
            cv.put("stopwatch_duration", it.duration)
            db.insert("table_stopwatch", null, cv)
        }
        if (state == State.INIT) {
            AppPrefs.putString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_INIT")
            AppPrefs.putLong("KEY_STOPWATCH_TIME", 0)
            AppPrefs.putLong("KEY_STOPWATCH_DURATION",0)
            AppPrefs.putLong("KEY_STOPWATCH_START", 0)
        } else if (state == State.RUNNING) {
            // This brings elapsedTime and startTime up to date together, so restore later adds
            // only the time after this save.
            updateTime()
            AppPrefs.putString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_RUNNING")
            AppPrefs.putLong("KEY_STOPWATCH_TIME", elapsedTime)
            AppPrefs.putLong("KEY_STOPWATCH_DURATION", elapsedTime - lapBase)
            AppPrefs.putLong("KEY_STOPWATCH_START", startTime)
        } else {
            AppPrefs.putString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_PAUSING")
            AppPrefs.putLong("KEY_STOPWATCH_TIME", elapsedTime)
            AppPrefs.putLong("KEY_STOPWATCH_DURATION", elapsedTime - lapBase)
            AppPrefs.putLong("KEY_STOPWATCH_START", startTime)
        }
    }

    fun start() {
        if (state == State.RUNNING) {
            return
        }
        // A fresh startTime keeps the paused interval out of elapsedTime.
        startTime = System.currentTimeMillis()
        animator.start()
        state = State.RUNNING
    }

}
