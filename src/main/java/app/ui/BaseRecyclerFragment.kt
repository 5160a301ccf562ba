package app.ui

import android.animation.ObjectAnimator
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.baymax.R
import ui.clock.list.ClockListAdapter

abstract class BaseRecyclerFragment : BaseLayoutFragment() {

    lateinit var adapter: ClockListAdapter
    open val animatedView: View? get() = null
    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null
    var targetVisible = true
    var currentVisible = true
    lateinit var recyclerView: RecyclerView

    /**
     * Both listeners hold this fragment, and kind or type 1 selects their fragment branch.
     */
    val scrollListener = ScrollVisibilityListener(1, this)

    val animatorListener = ToggleAnimatorListener(1, this)

    override val layoutResId: Int get() = R.layout.layout_recycler_view

    /**
     * The order matters here: the adapter exists before it is attached, the scroll listener is in
     * place before items are set, and the subclass hooks run last.
     */
    final override fun onRootViewReady() {
        adapter = createAdapter()
        recyclerView = root.findViewById(R.id.recycler_view)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(1))
        recyclerView.addOnScrollListener(scrollListener)
        adapter.setItems(ArrayList())
        adapter
        onSetup()
        onPostSetup()
    }

    /**
     * Builds the 300 ms alpha fades once, on first use. It returns false when animatedView is
     * null, and callers then skip all animation.
     */
    fun ensureAnimators(): Boolean {
        val view = animatedView ?: return false
        if (showAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            showAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            hideAnimator!!.duration = 300
            showAnimator!!.duration = 300
            hideAnimator!!.addListener(animatorListener)
            // Both animators share one listener, which matches currentVisible to targetVisible
            // when a fade ends.
            showAnimator!!.addListener(animatorListener)
        }
        return true
    }

    abstract fun createAdapter(): ClockListAdapter

    open fun onSetup() { }

    open fun onPostSetup() { }
}
