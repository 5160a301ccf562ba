/*
 * Hosts the focus timer: n() inflates its layout, x() binds a TimerFragment presenter with no
 * model, and TimerManager2 runs only between t() and s(). t() starts it and then registers it with
 * EventDispatcher; s() stops it and then unregisters it, so each t() needs a matching s().
 */
package ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.i_2

import com.caldazo.baymax.R
import com.caldazo.disney.manager.TimerManager2
import com.caldazo.walkr.presenter.PresenterBinder

import kotlin.reflect.v_2

import app.bus.EventDispatcher
import timer.TimerFragment

class FocusFragment : i_2() {
  override fun n(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return v_2.o(container, R.layout.fragment_focus, false)
  }

  override fun s() {
    super.s()
    val mgr = TimerManager2
    mgr.stop()
    EventDispatcher.getDefault().unregister(mgr)
  }

  override fun t() {
    super.t()
    val mgr = TimerManager2
    mgr.start()
    EventDispatcher.getDefault().register(mgr)
  }

  override fun x(view: View) {
    val binder = PresenterBinder(view)
    binder.addPresenter(TimerFragment())
    binder.bind(null)
  }
}
