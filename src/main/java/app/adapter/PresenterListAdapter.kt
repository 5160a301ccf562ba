package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.clock2.WorldClockCardPresenter
import app.clock2.WorldClockItemPresenter
import app.noise.SoundItemPresenter
import com.caldazo.disney.R
import com.caldazo.disney.presenter.watch.StopwatchItemPresenter
import com.caldazo.walkr.popup.PopItemHolder
import com.caldazo.walkr.presenter.PresenterHolder
import com.caldazo.walkr.view.BaseRecyclerAdapter

/**
 * kind fixes which family of view types this adapter can inflate; it is set once at construction.
 */
class PresenterListAdapter(val kind: Int) : BaseRecyclerAdapter() {
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresenterHolder? {
		when (kind) {
			// Unknown view types yield null instead of a holder.
			0 -> return when (viewType) {
				SequenceCodes.baseCode -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_clock_card, parent, false)).apply { addPresenter(WorldClockCardPresenter()) }
				SequenceCodes.nextCode -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.sheet_world_clock_item, parent, false)).apply { addPresenter(WorldClockItemPresenter()) }
				// StopwatchItemPresenter is bound to several layouts here, told apart only by its
				// constructor int.
				SequenceCodes.thirdCode -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.sheet_stopwatch_item, parent, false)).apply { addPresenter(StopwatchItemPresenter(0)) }
				SequenceCodes.fourthCode -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.sheet_sound_item, parent, false)).apply { addPresenter(SoundItemPresenter()) }
				SequenceCodes.fifthCode -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_stopwatch_card, parent, false)).apply { addPresenter(StopwatchItemPresenter(1)) }
				else -> null
			}
			// This kind ignores viewType: every row uses the same popup item layout.
			1 -> {
				return PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.pop_common_item, parent, false)).apply {
					addPresenter(PopItemHolder())
				}
			}
			// This kind never creates holders.
			2 -> return null
			else -> return when (viewType) {
				// Other kinds recognise only the raw view types 1019 and 1020.
				1019 -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.stopwatch_btn_left, parent, false)).apply { addPresenter(StopwatchItemPresenter(10)) }
				1020 -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.stopwatch_btn_right, parent, false)).apply { addPresenter(StopwatchItemPresenter(9)) }
				else -> null
			}
		}
	}
}
