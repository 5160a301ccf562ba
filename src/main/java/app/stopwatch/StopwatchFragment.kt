/*
 * Drives the stopwatch screen: bind wires the views and click handler, hands the time and lap
 * labels to StopwatchManager, restores the saved running state and fills the lap list. onRecycle
 * saves state and passes this and StopwatchManager to k, as bind passed them to i. While bound,
 * events prepend a new lap or clear the laps.
 */
package app.stopwatch

import common.AppPrefs
import common.AppUtils
import android.support.v4.media.session.g_2
import android.view.View
import androidx.recyclerview.widget.D_2
import androidx.recyclerview.widget.RecyclerView
import app.event.EventMessage
import app.listener.ClickDispatcher
import app.model.TimerSnapshot
import app.presenter.clock.SecondHandPresenter
import com.caldazo.baymax.R
import com.caldazo.disney.helper.EventMsg
import com.caldazo.disney.manager.StopwatchManager
import com.caldazo.walkr.theme.ThemeIcon
import L0.e_2
import model.Model
import ui.clock.list.ClockListAdapter

class StopwatchFragment : SecondHandPresenter() {

    var isRunning = false
    lateinit var startIcon: ThemeIcon
    lateinit var lapButton: View
    lateinit var resetButton: View
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ClockListAdapter
    var clickListener: ClickDispatcher? = ClickDispatcher(8, this)

    override fun bind(data: Model) {
        super.bind(data)

        recyclerView = view.findViewById(R.id.recycler_view)
        // Assumes the RecyclerView already holds a ClockListAdapter; the cast fails otherwise.
        adapter = recyclerView.adapter as ClockListAdapter
        startIcon = view.findViewById(R.id.start_icon)
        lapButton = view.findViewById(R.id.lap_button)
        resetButton = view.findViewById(R.id.reset_button)

        lapButton.setOnClickListener(clickListener)
        resetButton.setOnClickListener(clickListener)
        view.findViewById<View>(R.id.start_button).setOnClickListener(clickListener)

        StopwatchManager.timeView = view.findViewById(R.id.clock_time)
        StopwatchManager.timeView?.text = AppPrefs.formatTime(0)
        StopwatchManager.lapView = view.findViewById(R.id.duration)
        StopwatchManager.lapView?.text = AppPrefs.formatTime(0)

        StopwatchManager.restoreState()

        e_2.b().i(StopwatchManager)
        e_2.b().i(this)

        val state = AppPrefs.sp.getString(
                "KEY_STOPWATCH_STATE", "STOPWATCH_STATE_INIT")
        // Any other or missing state, including the INIT default, shows the start icon and pauses
        // the hand.
        if (state == "STOPWATCH_STATE_RUNNING") {
            isRunning = true
            startIcon.setIconRes(R.drawable.icon_pause)
            secondAnimator.start()
        } else {
            isRunning = false
            startIcon.setIconRes(R.drawable.icon_start)
            secondAnimator.pause()
        }
        // Positions the hand immediately, whether running or paused.
        updateSecondHand()

        val list: MutableList<Model> = ArrayList()
        val laps: List<TimerSnapshot?> = AppPrefs.dbHelper.loadTimers()
        // Reversing, then inserting each item at index 0, restores the loadTimers order: [A, B, C]
        // becomes [C, B, A], and after the inserts A is first again. The g_2.d_3 item always stays
        // last.
        val items = laps.reversed()
        items.forEach {
            val dataItem = Model(AppUtils.itemType)
            dataItem.arg1 = it
            list.add(0, dataItem)
        }
        list.add(Model(g_2.d_3))
        adapter.setItems(list)
    }

    override fun onRecycle() {
        super.onRecycle()

        StopwatchManager.saveState()
        e_2.b().k(this)
        e_2.b().k(StopwatchManager)
    }

    override fun updateSecondHand() {
        // One full turn per 60000 units of elapsedTime (0.006 x 60000 = 360 degrees), starting
        // from -90 at zero.
        clockSecond.rotation = 0.006f * StopwatchManager.elapsedTime - 90
    }

    fun onEventMainThread(event: EventMessage) {
        when (event.type) {
            EventMsg.Type.ADD -> {
                // A null snapshot is still added as an item.
                val snapshot = event.data as TimerSnapshot?
                val dataItem = Model(AppUtils.itemType)
                dataItem.arg1 = snapshot
                if (adapter.items.size >= 0) {
                    adapter.items.add(0, dataItem)
                    (adapter.d as D_2).c(0)
                }
                recyclerView.a0(0)
            }
            EventMsg.Type.REMOVE -> {
                // Removes all but the last item, the trailing one from bind: with 4 items, count
                // is 3 and index 0 is removed three times.
                val count = adapter.items.size - 1
                if (count <= adapter.items.size) {
                    for (i in 0 until count) {
                        adapter.items.removeAt(0)
                    }
                    (adapter.d as D_2).d(0, count)
                }
            }
            else -> {
                // NO_ACTION
            }
        }
    }
}
