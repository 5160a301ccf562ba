/*
 * Lists stored world clocks between two g_2.d_3 rows and keeps that list in step with clock insert
 * and delete events. k() registers with EventDispatcher and q() unregisters, and between them
 * onEventMainThread edits adapter.items in place and reports each change through the adapter's d.
 * A PresenterBinder over the whole root view, made in onPostSetup, runs WorldClockPresenter2 with
 * no model and is unbound in o().
 */
package ui.fragment

import android.app.Activity
import android.support.v4.media.session.g_2
import android.view.View

import androidx.recyclerview.widget.D_2

import com.caldazo.baymax.R
import com.caldazo.disney.helper.EventMsg
import com.caldazo.walkr.presenter.PresenterBinder

import kotlin.reflect.v_2

import app.App
import app.bus.EventDispatcher
import app.data.WorldClock
import app.event.EventMessage
import app.home.ClickHandler
import model.Model
import app.presenter.worldclock.WorldClockPresenter2

class ClockFragment : BaseClockFragment() {
  var presenter: PresenterBinder? = null
  lateinit var floatView: View
  val floatClickListener = ClickHandler(3, this)

  override val layoutResId: Int
    get() = R.layout.fragment_clock

  override val animatedView: View
    get() = floatView

  override fun onPostSetup() {
    floatView = rootView.findViewById(R.id.float_container)
    floatView.setOnClickListener(floatClickListener)
    presenter = PresenterBinder(rootView)
    presenter!!.addPresenter(WorldClockPresenter2())
    presenter!!.bind(null)
  }

  override fun loadData() {
    val clocks = App.dbHelper.getClocks()
    val models: MutableList<Model> = ArrayList()
    // The 8f leading row and the 140f trailing row frame the clock rows. Event handling relies on
    // both: inserts go to index 1, and deletes never match the last index.
    models.add(Model(g_2.d_3, v_2.b(g(), 8f), 1, 4))
    for (clock in clocks) {
      val model = Model(1000)
      model.arg1 = clock
      models.add(model)
    }
    models.add(Model(g_2.d_3, v_2.b(g(), 140f), 1, 4))
    adapter.items = models
  }

  override fun k(activity: Activity) {
    super.k(activity)
    EventDispatcher.getDefault().register(this)
  }

  override fun o() {
    super.o()
    presenter!!.unbind()
  }

  fun onEventMainThread(event: EventMessage) {
    if (event.type == EventMsg.Type.CLOCK_INSERT) {
      val model = Model(1000)
      model.arg1 = event.data
      val listAdapter = adapter
      // The guard skips the insert on an empty list, but a0(0) still runs.
      if (1 <= listAdapter.items.size) {
        listAdapter.items.add(1, model)
        (listAdapter.d as D_2).c(1)
      }
      recyclerView.a0(0)
    } else if (event.type == EventMsg.Type.CLOCK_DELETE) {
      val ts = event.data as Long
      val clocks = adapter.items
      // The last index, the trailing row, is left out. With [row, A(ts 5), B(ts 9), row], deleting
      // 9 removes index 2 and stops at the first match.
      for (i in 0 until clocks.size - 1) {
        if (clocks[i].arg1 is WorldClock) {
          val clock = clocks[i].arg1 as WorldClock
          if (clock.timestamp == ts) {
            val listAdapter = adapter
            if (i >= 0 && i < listAdapter.items.size) {
              listAdapter.items.removeAt(i)
              (listAdapter.d as D_2).d(i, 1)
            }
            break
          }
        }
      }
    }
  }

  override fun q() {
    EventDispatcher.getDefault().unregister(this)
    super.q()
  }
}
