/*
 * Lists every sound in PlaybackManager.sounds through a ClockListAdapter, one TYPE_SOUND Model per
 * sound, which the adapter turns into a sound_item row with SoundItemPresenter. All overrides are
 * final, so subclasses cannot change the layout, adapter, spacing or data.
 */
package ui.fragment

import android.content.res.Resources
import android.util.TypedValue

import com.caldazo.baymax.R
import com.caldazo.walkr.common.EqualSpacingLayoutManager

import kotlin.reflect.v_2

import app.AppUtils
import app.audio.PlaybackManager
import model.Model
import app.ui.BaseRecyclerFragment
import ui.clock.list.ClockListAdapter

open class SoundFragment : BaseRecyclerFragment() {
  final override val layoutResId: Int
    get() = R.layout.fragment_sound

  final override fun createAdapter() = ClockListAdapter()

  final override fun onPostSetup() {
    // Both spacing values are 16 dp converted to pixels with the system display metrics, not this
    // fragment's context.
    this.recyclerView.c0(EqualSpacingLayoutManager(
      rootView.context,
      v_2.u(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
      )),
      v_2.u(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics
      )),
      this.recyclerView
    ))
  }

  final override fun loadData() {
    val items = ArrayList<Model>()
    for (bean in PlaybackManager.sounds) {
      items.add(Model(AppUtils.TYPE_SOUND, bean))
    }
    adapter.items = items
  }
}
