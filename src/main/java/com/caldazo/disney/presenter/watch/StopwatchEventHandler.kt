/*
 * Applies stopwatch events to the presenter's list and to StopwatchManager, with one instance per
 * flow registered in StopwatchPresenter.bind. Type 0 wraps a StopwatchEntry in a STOPWATCH_ITEM
 * model and inserts it as the top row. Other types forward command strings to StopwatchManager,
 * and reset also clears the lap rows from the adapter. A string that matches no command does
 * nothing, while an event of the wrong kind makes the cast throw.
 */
package com.caldazo.disney.presenter.watch

import app.adapter.SequenceCodes
import com.caldazo.disney.manager.StopwatchManager
import com.caldazo.disney.model.StopwatchEntry
import model.Model

/**
 * type 0 handles lap events pushed into the list, and any other type handles the command strings
 * from stopwatchCommandFlow.
 */
class StopwatchEventHandler(val presenter: StopwatchPresenter, val type: Int) : (Any) -> Unit {

    override fun invoke(event: Any) {
        when (type) {
            0 -> {
                val entry = event as StopwatchEntry
                val model = Model(SequenceCodes.STOPWATCH_ITEM).apply {
                    arg1 = entry
                }
                val adapter = presenter.adapter
                // Index 0 puts the newest lap first; the size check passes for any list because
                // size is never negative.
                val index = 0
                // 必须加入新的模型进来
                if (adapter.items.size >= index) {
                    adapter.items.add(index, model)
                    adapter.notifyItemInserted(index)
                }
                // Scrolling to the inserted row keeps the newest lap visible.
                presenter.recyclerView.scrollToPosition(index)
            }
            else -> {
                val command = event as String
                when (command) {
                    "stopwatch_point" -> { // 秒表记课间
                        StopwatchManager.recordLap()
                    }
                    "stopwatch_start" -> { // 秒表开始
                        StopwatchManager.start()
                    }
                    "stopwatch_pause" -> { // 秒表暂停
                        StopwatchManager.pause()
                    }
                    "stopwatch_reset" -> {
                        val adapter = presenter.adapter
                        // 移除所有课间记录
                        val removedCount = adapter.items.size - 1
                        val index = 0
                        if (removedCount <= adapter.items.size) {
                            for (k in index until removedCount) {
                                // Each removal shifts the remaining rows up, so removing at 0
                                // repeatedly takes the first removedCount rows.
                                adapter.items.removeAt(0)
                            }
                            adapter.notifyItemRangeRemoved(index, removedCount)
                        }
                        // The manager is reset only after the lap rows are removed and the adapter
                        // is notified.
                        StopwatchManager.reset()
                    }
                }
            }
        }
    }
}
