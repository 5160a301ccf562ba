package app.home.tab

import androidx.viewpager.widget.f_2
import app.home.HomeTabsAdapter
import com.caldazo.walkr.view.tab.HomeTabGrayLayout

class HomeTabPageListener(val tabLayout: HomeTabGrayLayout) : f_2 {

    var selectedPosition = 0

    override fun c(positionOffset: Float, position: Int, positionOffsetPixels: Int) {
        // Scroll offsets are ignored while the tab animator runs, so they cannot overwrite that
        // animation.
        if (!tabLayout.animator.isRunning) {
            // Reading the lateinit adapter fails fast when it has not been set yet.
            tabLayout.adapter
            // The last page has no following page to blend toward, so offsets are applied only
            // while position + 1 exists.
            if (position < HomeTabsAdapter.pageCount() - 1) {
                tabLayout.applyScrollOffset(positionOffset, position, position + 1)
                // Zero pixels means the page has settled exactly on position.
                if (positionOffsetPixels == 0) {
                    selectedPosition = position
                    HomeTabGrayLayout.updateTabs(tabLayout, position)
                }
            }
        }
    }

    override fun a(index: Int) {
        selectedPosition = index
    }

    override fun b(state: Int) {
        when (state) {
            // Idle: sync the tabs with the last selected page.
            0 -> {
                if (tabLayout.selected != selectedPosition) {
                    HomeTabGrayLayout.updateTabs(tabLayout, selectedPosition)
                }
            }
            // Dragging: stop any running tab animation.
            1 -> {
                if (tabLayout.animator.isRunning) {
                    tabLayout.animator.cancel()
                }
            }
        }
    }
}
