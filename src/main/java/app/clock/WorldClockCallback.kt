/*
 * Updates ClockFragment's list when it is called with a WorldClock. With kind 0 it inserts the
 * clock as a CLOCK_CARD model at position 1 and scrolls to the top. With any other kind it removes
 * the first row whose clock has the same stamp. It always returns Unit, and any value that is not
 * a WorldClock makes the cast throw ClassCastException.
 */
package app.clock

import app.adapter.SequenceCodes
import model.Model
import com.caldazo.disney.model.WorldClock
import com.caldazo.disney.fragment.ClockFragment

class WorldClockCallback(val fragment: ClockFragment, val kind: Int) : Function1<Any, Any> {
    override fun invoke(value: Any): Any {
        val worldClock: WorldClock = value as WorldClock
        when (kind) {
            0 -> {
                val model: Model = Model(type = SequenceCodes.CLOCK_CARD)
                model.arg1 = worldClock
                val adapter = fragment.adapter
                // insert the new clock at position 1
                if (1 <= adapter.data.size) {
                    adapter.data.add(1, model)
                    adapter.notifyItemInserted(1)
                }
                fragment.recyclerView.scrollToPosition(0)
            }
            else -> {
                val data = fragment.adapter.data
                // the last item of the list is not searched
                for (i in 0 until data.size - 1) {
                    val item = data[i].arg1
                    if (item is WorldClock) {
                        if (item.stamp == worldClock.stamp) {
                            val adapter = fragment.adapter
                            if (i >= 0 && i < adapter.data.size) {
                                adapter.data.removeAt(i)
                                adapter.notifyItemRemoved(i)
                            }
                            break
                        }
                    }
                }
            }
        }
        return Unit
    }
}
