/*
 * Builds the row holders for three RecyclerView lists, chosen by the constructor's kind: 0 for the
 * mixed clock, stopwatch, sound and settings list, 2 for the growth list, and any other value for
 * the two stopwatch buttons. Each branch inflates a layout for the view type and usually attaches
 * a presenter that binds the row. StopwatchItemPresenter serves many different layouts, and the
 * integer passed to it tells those uses apart. In every branch an unmatched view type gets a bare
 * View with no presenter, so it shows as an empty row instead of throwing.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.clock2.WorldClockCardPresenter
import app.clock2.WorldClockItemPresenter
import app.noise.SoundItemPresenter
import app.settings.BaseSettingPresenter
import app.type.TYPE
import com.caldazo.disney.R
import com.caldazo.disney.presenter.watch.StopwatchItemPresenter
import com.caldazo.walkr.presenter.PresenterHolder
import com.caldazo.walkr.view.BaseRecyclerAdapter
import shared.ViewTypes
import space.SpacePresenter
import util.ViewCodes

/**
 * kind is fixed for the adapter's lifetime, so one instance serves only one list. A view type that
 * belongs to another list's branch drops to this branch's else and shows as an empty row.
 */
class PresenterListAdapter(val kind: Int) : BaseRecyclerAdapter() {
	/**
	 * Every inflate call passes attachToRoot false, so RecyclerView attaches the item view itself.
	 * Each holder gets at most one presenter.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresenterHolder {
		when (kind) {
			// Unknown view types yield an empty row.
			0 -> return when (viewType) {
				SequenceCodes.CLOCK_CARD -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_clock_card, parent, false)).apply { addPresenter(WorldClockCardPresenter()) }
				SequenceCodes.CLOCK_ITEM -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.sheet_world_clock_item, parent, false)).apply { addPresenter(WorldClockItemPresenter()) }
				SequenceCodes.STOPWATCH_ITEM -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.sheet_stopwatch_item, parent, false)).apply { addPresenter(StopwatchItemPresenter(0)) }
				SequenceCodes.SOUND_ITEM -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.sheet_sound_item, parent, false)).apply { addPresenter(SoundItemPresenter()) }
				SequenceCodes.STOPWATCH_CARD -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_stopwatch_card, parent, false)).apply { addPresenter(StopwatchItemPresenter(1)) }
				// The spacer is not inflated from a layout. It is a plain View built in code, with
				// SpacePresenter attached.
				ViewTypes.SPACE -> PresenterHolder(View(parent.context)).apply { addPresenter(SpacePresenter()) }
				ViewTypes.SETTING_SWITCH -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item, parent, false)).apply { addPresenter(BaseSettingPresenter()) }
				// Header, group label and footer are fixed texts with nothing to bind.
				ViewTypes.SETTING_HEADER -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_header, parent, false))
				ViewTypes.SETTING_GROUP -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_group, parent, false))
				ViewTypes.SETTING_FOOTER -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_footer, parent, false))
				// This row uses the same layout and presenter argument 3 as TYPE.TEXT_CENTER in
				// the growth list, so the two lists build this row the same way.
				ViewCodes.STOPWATCH_DIVIDER -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.stopwatch_divider, parent, false)).apply { addPresenter(StopwatchItemPresenter(3)) }
				else -> PresenterHolder(View(parent.context))
			}
			// The growth list: spacer, app cards and the closing band.
			2 -> return when (viewType) {
				// This branch keys on TYPE constants instead of ViewTypes or SequenceCodes. It
				// reuses StopwatchItemPresenter with arguments 2, 5 and 3.
				TYPE.SPACE -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.growth_space, parent, false)).apply { addPresenter(StopwatchItemPresenter(2)) }
				TYPE.GROWTH_APP -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.growth_app_item, parent, false)).apply { addPresenter(StopwatchItemPresenter(5)) }
				TYPE.TEXT_CENTER -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.stopwatch_divider, parent, false)).apply { addPresenter(StopwatchItemPresenter(3)) }
				else -> PresenterHolder(View(parent.context))
			}
			else -> return when (viewType) {
				// These view types are matched as raw numbers. The left-button layout gets
				// presenter argument 10 and the right-button layout gets 9.
				1019 -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.stopwatch_btn_left, parent, false)).apply { addPresenter(StopwatchItemPresenter(10)) }
				1020 -> PresenterHolder(LayoutInflater.from(parent.context).inflate(R.layout.stopwatch_btn_right, parent, false)).apply { addPresenter(StopwatchItemPresenter(9)) }
				else -> PresenterHolder(View(parent.context))
			}
		}
	}
}
