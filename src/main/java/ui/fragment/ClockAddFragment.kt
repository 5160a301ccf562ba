/*
 * Shows every stored world clock as a row to add and ties a search watcher to s() and t().
 * loadData reads all clocks and populateList orders them. t() builds a new SearchWatcher holding a
 * weak reference to searchListener and posts a delayed message; s() removes that reference, resets
 * the watcher and calls loadData on the fragments still listed. searchWatcher is only set in t(),
 * so s() needs t() to have run first.
 */
package ui.fragment

import android.support.v4.media.session.g_2
import android.view.View
import android.widget.EditText

import com.caldazo.baymax.R
import com.caldazo.disney.manager.WorldClockManager

import app.App
import app.AppUtils
import app.data.WorldClock
import app.event.SearchWatcher
import app.home.ClickHandler
import model.Model

import java.lang.ref.WeakReference

class ClockAddFragment : BaseClockFragment() {
  var searchWatcher: SearchWatcher? = null
  lateinit var cleanIcon: View
  var searchInput: EditText? = null

  val clearClickListener = ClickHandler(2, this)

  override val layoutResId: Int
    get() = R.layout.fragment_clock_add

  override fun onPostSetup() {
    cleanIcon = rootView.findViewById<View>(R.id.close_icon)
    searchInput = rootView.findViewById<View>(R.id.search_content) as EditText?

    cleanIcon.setOnClickListener(clearClickListener)
  }

  override fun loadData() {
    populateList(App.dbHelper.getAllClocks())
  }

  /**
   * Clocks that WorldClockManager already holds move to the front, and each group keeps its order.
   * A g_2.d_3 row closes the list. For [A, B, C] with only B held, the result is [B, A, C, row],
   * and an empty list yields only that row.
   */
  fun populateList(list: ArrayList<WorldClock>) {
    val clocks = ArrayList<Model>()
    val selectedClocks = ArrayList<Model>()
    for (clock in list) {
      val model = Model(AppUtils.TYPE_WORLD_CLOCK_ADD)
      model.arg1 = clock
      if (WorldClockManager.containsClock(clock.timestamp)) {
        selectedClocks.add(model)
      } else {
        clocks.add(model)
      }
    }
    if (selectedClocks.isNotEmpty()) {
      clocks.addAll(0, selectedClocks)
    }
    clocks.add(Model(g_2.d_3))
    adapter.items = clocks
  }

  // 移除本页的监听并停止搜索监听
  override fun s() {
    super.s()
    // Only the first reference to this fragment's searchListener is removed.
    val iterator = searchWatcher!!.listeners.iterator()
    while (iterator.hasNext()) {
      if (iterator.next().get() === searchListener) {
        iterator.remove()
        break
      }
    }
    val watcher = searchWatcher!!
    watcher.lastText = null
    watcher.started = false
    // Clearing the handler's queue drops the message t() posted if its 500 ms have not yet passed.
    watcher.handler.removeCallbacksAndMessages(null)
    for (reference in watcher.listeners) {
      if (reference.get() != null) {
        (reference.get() as SearchListener).fragment.loadData()
      }
    }
  }

  // 新建搜索监听并延时检查输入框
  override fun t() {
    super.t()
    searchWatcher = SearchWatcher()
    searchWatcher!!.listeners.add(WeakReference(searchListener))
    val watcher = searchWatcher!!
    val input = searchInput
    if (!watcher.started) {
      watcher.started = true
      watcher.editText = input
      val handler = watcher.handler
      val message = handler.obtainMessage()
      message.what = 1000
      handler.sendMessageDelayed(message, 500L)
      for (reference in watcher.listeners) {
        if (reference.get() != null) {
          val listener = reference.get() as SearchListener
        }
      }
    }
  }

  val searchListener = SearchListener(this)
}
