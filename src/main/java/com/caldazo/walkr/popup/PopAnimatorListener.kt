/*
 * Handles the end and cancellation of an animation on a single view, casting that view according
 * to kind. Start and repeat events do nothing.
 */
package com.caldazo.walkr.popup

import android.animation.Animator
import android.view.View
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.view.tab.HomeTabGrayLayout

// kind selects which view the animation belongs to: 2 progress bar, otherwise tab layout
class PopAnimatorListener(private val view: View, private val kind: Int) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            2 -> {
                val mainProgress = view as ThemeProgressbar
                // The rectangles are recomputed once the animation has settled, and invalidate
                // then requests a redraw that uses them.
                mainProgress.updateRects()
                mainProgress.invalidate()
            }
            else -> {
                val tabgray = view as HomeTabGrayLayout
                // Tab state is re-applied for the layout's current index when the animation
                // finishes.
                HomeTabGrayLayout.updateTabs(tabgray, tabgray.currentIndex)
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            2 -> {
                val mainProgress = view as ThemeProgressbar
                // A cancelled progress animation still recomputes its rectangles but requests no
                // redraw here, and a cancelled tab animation does nothing.
                mainProgress.updateRects()
            }
            else -> {}
        }
    }

    override fun onAnimationStart(animation: Animator) {}
}
