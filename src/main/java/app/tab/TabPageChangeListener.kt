/*
 * Keeps the home tab strip in step with a ViewPager. Scroll offsets blend the tab look between
 * neighbouring pages, and the settled page is stored and redrawn. Starting a drag cancels the tab
 * layout's own animator, and scroll updates are ignored while that animator runs.
 */
package app.tab

import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.view.tab.HomeTabGrayLayout

class TabPageChangeListener(val tabLayout: HomeTabGrayLayout) : ViewPager.OnPageChangeListener {

    var selectedPosition: Int = 0

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                // Redraws only when the page the pager rested on differs from the index the tab
                // layout already shows.
                if (tabLayout.currentIndex != selectedPosition) {
                    HomeTabGrayLayout.updateTabs(tabLayout, selectedPosition)
                }
            }

            ViewPager.SCROLL_STATE_DRAGGING -> {
                if (tabLayout.animator.isRunning) {
                    tabLayout.animator.cancel()
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        this.selectedPosition = position
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!tabLayout.animator.isRunning) {
            // The last page has no next tab to blend toward, so it gets no transition.
            if (position < tabLayout.adapter.count - 1) {
                tabLayout.updateTabTransition(positionOffset, position, position + 1)

                // A zero pixel offset means the pager rests exactly on a page, so that page is
                // taken as selected at once.
                if (positionOffsetPixels == 0) {
                    selectedPosition = position
                    HomeTabGrayLayout.updateTabs(tabLayout, selectedPosition)
                }
            }
        }
    }
}
