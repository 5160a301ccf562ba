package app.ui

import androidx.recyclerview.widget.RecyclerView
import com.caldazo.walkr.base.BaseListFragment
import com.caldazo.walkr.base.BaseListActivity

/**
 * kind 0 only tracks expanded for a BaseListActivity. Other kinds also fade a
 * BaseListFragment's getFloatView().
 */
class ScrollVisibilityListener(val kind: Int, val target: Any) : RecyclerView.OnScrollListener() {
    var scrollDistance = 0
    var expanded = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        when (kind) {
            0 -> {
                target as BaseListActivity

                // Scrolls that continue the committed direction are ignored, so scrollDistance
                // only builds up motion against the current state.
                if (dy > 0 && !expanded || dy < 0 && expanded) {
                    // scrolling to the same direction as already committed
                    return
                } else if (dy > 0 && scrollDistance < 0 || dy < 0 && scrollDistance > 0) {
                    // scrolling to a new direction, reset before add the new scrollDistance
                    scrollDistance = 0
                }
                // Example: while expanded, dy of 8, 7 and 6 sums to 21, which crosses 20,
                // collapses and clears the sum. Upward scrolls in between are ignored.
                scrollDistance += dy
                when {
                    // The 20 px threshold keeps small jitters from flipping the state back and
                    // forth.
                    scrollDistance >= 20 -> {
                        // scrolled far enough to collapse
                        expanded = false
                        scrollDistance = 0
                    }
                    scrollDistance <= -20 -> {
                        // scrolled far enough to expand
                        expanded = true
                        scrollDistance = 0
                    }
                }
            }
            else -> {
                val frag = target as BaseListFragment

                if (dy > 0 && !expanded || dy < 0 && expanded) return
                else if (dy > 0 && scrollDistance < 0 || dy < 0 && scrollDistance > 0) {
                    scrollDistance = 0
                }
                scrollDistance += dy
                when {
                    scrollDistance >= 20 -> {
                        // scrolled far enough to hide the views
                        expanded = false
                        scrollDistance = 0
                        // Without a float view nothing fades, but expanded still flips.
                        if (frag.ensureAnimators()) {
                            frag.targetVisible = false
                            // A fade starts only when neither animator is running. Otherwise the
                            // end listener reads targetVisible and chains the hide.
                            if (!frag.hideAnimator!!.isRunning && !frag.showAnimator!!.isRunning && frag.currentVisible) {
                                frag.currentVisible = false
                                frag.hideAnimator!!.start()
                            }
                        }
                    }
                    scrollDistance <= -20 -> {
                        // scrolled far enough to show the views
                        expanded = true
                        scrollDistance = 0
                        if (frag.ensureAnimators()) {
                            frag.targetVisible = true
                            // Same rule as the hide branch, in the opposite direction.
                            if (!frag.hideAnimator!!.isRunning && !frag.showAnimator!!.isRunning && !frag.currentVisible) {
                                frag.currentVisible = true
                                frag.showAnimator!!.start()
                            }
                        }
                    }
                }
            }
        }
    }
}
