/*
 * Lists world clocks that can be added, with a search field and a clear button. refreshData loads
 * every clock, and showClocks lists those already added first and ends with a 20dp spacer. Each
 * onResume makes a new SearchController, registers the presenter callback by weak reference, and
 * schedules a poll 500 ms later. onPause removes that callback, resets the controller, clears its
 * pending messages, and then refreshes the fragment of any listener still registered. onPause
 * relies on onResume having made the controller.
 */
package com.caldazo.disney.fragment

import app.listener.ClickHandler

import android.util.TypedValue
import android.view.View
import android.widget.EditText

import app.clock.ClockAddHolder

import jaldario.SearchController

import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.disney.manager.ClockManager

import com.caldazo.disney.model.WorldClock
import listing.ItemType
import model.Model
import shared.ViewTypes
import space.SpaceBean
import util.DisplayUtil

import java.lang.ref.WeakReference
import java.util.ArrayList

class ClockAddFragment : DisneyListFragment() {
    /**
     * It is null until initViews finds the field.
     */
    var searchEdit: EditText? = null
    lateinit var cleanIcon: View
    var searchController: SearchController? = null
    val cleanClickListener = ClickHandler(2, this)
    /**
     * The fragment keeps a strong reference here because the controller holds only a WeakReference
     * to it. Without this field the callback could be garbage-collected while registered.
     */
    val presenterCallback = ClockAddHolder(this)
    override fun getLayoutId() = R.layout.fragment_clock_add

    override fun initViews() {
        cleanIcon = requireView().findViewById(R.id.clean)
        searchEdit = requireView().findViewById<EditText>(R.id.search_edit)
        cleanIcon.setOnClickListener(cleanClickListener)
    }

    override fun refreshData() {
        showClocks(Config.dbHelper.loadWorldClockList())
    }

    override fun onResume() {
        super.onResume()
        // Each resume replaces the controller, so the previous one and its listener list are
        // dropped.
        val newController = SearchController()
        searchController = newController
        newController.resultListeners.add(WeakReference(presenterCallback))
        val controller = searchController!!
        val editText = searchEdit
        if (!controller.active) {
            controller.active = true
            controller.searchInput = editText
            val handler = controller.queryHandler
            val message = handler.obtainMessage()
            message.what = SearchController.MSG_POLL
            // The first MSG_POLL is delivered 500 ms after resume.
            handler.sendMessageDelayed(message, 500L)
            val iterator = controller.resultListeners.iterator()
            while (iterator.hasNext()) {
                val reference = iterator.next()
                // 仅确认监听者仍然存在
                if (reference.get() != null) {
                    reference.get()!!
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The controller is assumed to exist already; the !! throws if onResume has not run.
        val iterator = searchController!!.resultListeners.iterator()
        while (iterator.hasNext()) {
            // The comparison is by identity, and only the first match is removed. A cleared
            // reference returns null and never matches.
            if (iterator.next().get() === presenterCallback) {
                iterator.remove()
                break
            }
        }
        val controller = searchController!!
        controller.lastQuery = null
        controller.active = false
        // Passing null removes every pending message and callback on this handler, the poll
        // included, so no query runs after pause.
        controller.queryHandler.removeCallbacksAndMessages(null)
        val listenerIterator = controller.resultListeners.iterator()
        while (listenerIterator.hasNext()) {
            val reference = listenerIterator.next()
            if (reference.get() != null) {
                // This runs after presenterCallback was removed, so only the fragments of other
                // live listeners are refreshed.
                reference.get()!!.fragment.refreshData()
            }
        }
    }

    /**
     * Clocks already added move to the top and keep their relative order. With A, B*, C, D*
     * (starred = added), the result is B, D, A, C.
     */
    fun showClocks(worldClockList: ArrayList<WorldClock>) {
        val data = ArrayList<Model>()
        val addedClockList = ArrayList<Model>()
        for (worldClock in worldClockList) {
            val clockAddModel = Model(ItemType.CLOCK_ADD)
            clockAddModel.data = worldClock
            // Whether a clock is already added is decided by its stamp.
            if (ClockManager.hasClock(worldClock.stamp)) {
                addedClockList.add(clockAddModel)
            } else {
                data.add(clockAddModel)
            }
        }
        if (addedClockList.isNotEmpty()) {
            data.addAll(0, addedClockList)
        }
        // The spacer goes after both groups, so it is always the last row.
        data.add(Model(
            ViewTypes.SPACE,
            SpaceBean(DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 20f)))
        )
        adapter.setData(data)
    }
}
