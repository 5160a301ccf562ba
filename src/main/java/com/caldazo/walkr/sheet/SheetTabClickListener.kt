/*
 * Handles a tap on a home tab by moving the gray tab bar's selection and the ViewPager to the
 * tab's position, restarting the tab bar's animator for the change.
 */
package com.caldazo.walkr.sheet

import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.view.tab.HomeTabGrayLayout

/**
 * Switches a home tab (kind 1).
 */
class SheetTabClickListener : View.OnClickListener {
    /**
     * Always 1 from the only constructor; onClick has just an else branch, so it does not affect
     * behavior.
     */
    private val kind: Int
    private val target: Any
    private val tabBar: RelativeLayout
    private val position: Int

    constructor(position: Int, tabBar: HomeTabGrayLayout, target: ViewPager) : super() {
        kind = 1
        this.position = position
        this.tabBar = tabBar
        this.target = target
    }

    override fun onClick(view: View?) {
        when (kind) {
            else -> {
                val tabLayout = tabBar as HomeTabGrayLayout
                val current = tabLayout.currentIndex
                // Tapping the already selected tab does nothing, so the animation is not replayed.
                if (position != current) {
                    tabLayout.previousIndex = current
                    tabLayout.currentIndex = position
                    val animator: ValueAnimator = tabLayout.animator
                    if (animator.isRunning) {
                        animator.cancel()
                    }
                    animator.start()
                    (target as ViewPager).currentItem = position
                }
            }
        }
    }

}
