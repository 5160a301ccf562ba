/*
 * Sets up a vertical list screen. ThemeActivity.onCreate first inflates the recycler layout into
 * contentView, and onCreate here then attaches the subclass's adapter, a scroll listener and an
 * empty item list. It calls the two hooks last, in order.
 */
package com.caldazo.walkr.base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ScrollVisibilityListener
import app.ui.ToggleAnimatorListener
import com.caldazo.baymax.R
import app.adapter.PresenterListAdapter

abstract class BaseListActivity: ThemeActivity() {

    open fun onViewsReady() {}

    open fun onSetupComplete() {}

    abstract fun createAdapter(): PresenterListAdapter

    lateinit var adapter: PresenterListAdapter

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler_view
    }

    val fixedSize = true
    var enabled = true

    private val scrollListener = ScrollVisibilityListener(0, this)

    init {
        ToggleAnimatorListener(0, this)
    }

    /**
     * Final, so subclasses customise only through createAdapter, onViewsReady and onSetupComplete.
     * createAdapter runs before adapter is read, and the hooks run only after the list has its
     * adapter and empty items.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = createAdapter()
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addOnScrollListener(scrollListener)
       adapter.setItems(arrayListOf())

        onViewsReady()
        onSetupComplete()

    }

    lateinit var recyclerView: RecyclerView

}
