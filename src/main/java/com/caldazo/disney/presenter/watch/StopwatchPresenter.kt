/*
 * Drives the stopwatch screen on top of ClockPresenter. bind looks up the list and buttons and
 * gives StopwatchManager the clock and lap TextViews. It then restores the manager and sets the
 * running flag, icon and second-hand animator from the saved state string. After that it fills the
 * adapter with saved laps plus a trailing divider and subscribes a StopwatchEventHandler to each
 * flow. The lateinit fields and running are shared with StopwatchClickListener and
 * StopwatchEventHandler, so bind must run before either touches them.
 */
package com.caldazo.disney.presenter.watch

import app.adapter.SequenceCodes
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.clock3.ClockPresenter
import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.disney.manager.StopwatchManager
import com.caldazo.walkr.common.presenter.DividerBean
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.view.BaseRecyclerAdapter
import model.Model
import app.util.TimeFormatter
import util.AppPrefs
import util.DisplayUtil
import util.ViewCodes

class StopwatchPresenter : ClockPresenter() {

    /**
     * Kept in step by StopwatchClickListener and bind, and read on each start tap to choose
     * between pause and start.
     */
    var running = false
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: BaseRecyclerAdapter
    lateinit var startIcon: ThemeIcon
    lateinit var lapButton: View
    lateinit var resetButton: View

    @JvmField
    var clickListener = StopwatchClickListener(this)

    override fun bind(model: Model?) {
        super.bind(model)

        recyclerView = view().findViewById(R.id.recycler_view)
        // The RecyclerView must already have a BaseRecyclerAdapter attached, or this cast throws.
        adapter = recyclerView.adapter as BaseRecyclerAdapter

        startIcon = view().findViewById(R.id.btnStartIcon)
        lapButton = view().findViewById(R.id.btnLap)
        resetButton = view().findViewById(R.id.btnReset)

        lapButton.setOnClickListener(clickListener)
        resetButton.setOnClickListener(clickListener)

        view().findViewById<View>(R.id.btnStart).setOnClickListener(clickListener)

        StopwatchManager.also {
            it.timeText = view().findViewById(R.id.clock_text)
            it.timeText?.text = TimeFormatter.format(0L)
            it.lapText = view().findViewById(R.id.lap_time)
            it.lapText?.text = TimeFormatter.format(0L)
            it.restore()
            // Missing prefs or a missing key fall back to the init state; only the running state
            // starts the animator, and every other value shows the paused look.
            val state = AppPrefs.sp?.getString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_INIT")
                ?: "STOPWATCH_STATE_INIT"
            if (state == "STOPWATCH_STATE_RUNNING") {
                running = true
                startIcon.imageResId = R.drawable.stopwatch_pause
                secondAnimator.start()
            } else {
                running = false
                startIcon.imageResId = R.drawable.stopwatch_start
                secondAnimator.pause()
            }
        }

        // Places the second hand from the restored elapsed time, even when the stopwatch is
        // paused.
        updateSecondHand()

        adapter.setItems(ArrayList<Model>().apply {
            // walk the saved laps from last to first so that inserting at 0 keeps their order
            val entries = ArrayList(Config.dbHelper.loadStopwatches())
            // For entries [A, B, C], C is added first, then B and A go in front of it, giving [A,
            // B, C].
            for (i in entries.indices.reversed()) {
                add(0, Model(SequenceCodes.STOPWATCH_ITEM).apply {
                    arg1 = entries[i]
                })
            }

            // The divider must stay the last row, because the reset command in
            // StopwatchEventHandler removes every row except the last.
            add(
                Model(
                    ViewCodes.STOPWATCH_DIVIDER,
                    DividerBean(DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 20f))
                )
            )
        })

        // Lap events arrive on stopwatchLapFlow and button commands on stopwatchCommandFlow, each
        // with its own handler type.
        observe(Config.stopwatchLapFlow, StopwatchEventHandler(this, 0))
        observe(Config.stopwatchCommandFlow, StopwatchEventHandler(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves the manager state as the screen is destroyed.
        StopwatchManager.save()
    }

    override fun updateSecondHand() {
        // Each 60000 units of elapsedTime make one full 360° turn. At 0 the hand sits at -90°, and
        // 15000 gives 0°.
        clockSecond.rotation =
            StopwatchManager.elapsedTime.toFloat() * 0.006f - 90
    }
}
