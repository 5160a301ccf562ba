/*
 * Base of the list screens: it inflates a single RecyclerView, installs the subclass's adapter on
 * a vertical LinearLayoutManager and then hands control to initViews and refreshData. A float
 * view, if a subclass supplies one, fades through two alpha animators that are built on first use
 * and share one end listener. The two visibility flags record the wanted and the shown state of
 * that view. collectFlow ties a flow's collection to the view lifecycle.
 */
package com.caldazo.walkr.base

import android.animation.ObjectAnimator
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PresenterListAdapter
import app.ui.BaseLayoutFragment
import app.ui.ScrollVisibilityListener
import app.ui.ToggleAnimatorListener
import com.caldazo.baymax.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

abstract class BaseListFragment : BaseLayoutFragment() {

    lateinit var adapter: PresenterListAdapter
    open fun getFloatView(): View? = null
    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null
    var targetVisible = true
    var currentVisible = true
    lateinit var recyclerView: RecyclerView

    val scrollListener = ScrollVisibilityListener(1, this)

    val animatorListener = ToggleAnimatorListener(1, this)

    override fun getLayoutId() = R.layout.layout_recycler_view

    /**
     * The adapter is created before the RecyclerView receives it, and the empty list is set before
     * initViews and refreshData run, so both hooks work on an adapter that already holds a list.
     */
    final override fun onRootViewReady() {
        adapter = createAdapter()
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        recyclerView.addOnScrollListener(scrollListener)
        adapter.setItems(ArrayList())
        initViews()
        refreshData()
    }

    /**
     * Builds the 300 ms alpha fades once, on first use. It returns false when getFloatView() is
     * null, and callers then skip all animation.
     */
    fun ensureAnimators(): Boolean {
        val view = getFloatView() ?: return false
        // A null showAnimator means neither fade exists yet, because both are built together. The
        // view is read only on this first call, so both fades keep their first target even if
        // getFloatView later returns another view.
        if (showAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            hideAnimator!!.duration = 300
            showAnimator!!.duration = 300
            // Both fades report to the same listener, so it receives the end of either one.
            hideAnimator!!.addListener(animatorListener)
            showAnimator!!.addListener(animatorListener)
        }
        return true
    }

    abstract fun createAdapter(): PresenterListAdapter

    open fun initViews() { }

    open fun refreshData() { }

    /** Collects flow while this fragment's view exists. */
    fun <T> collectFlow(flow: Flow<T>, action: (T) -> Any?) {
        // Each call starts a new collector. The scope cancels it when the view is destroyed, and
        // calling before the view exists throws.
        viewLifecycleOwner.lifecycleScope.launch { flow.collect { action(it) } }
    }
}
