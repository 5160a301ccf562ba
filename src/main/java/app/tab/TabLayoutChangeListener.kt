/*
 * Works out the gap between home tabs once, from the first layout of the tab layout, then draws
 * the tabs for the pager's current page.
 */
package app.tab

import androidx.viewpager.widget.ViewPager
import android.view.View
import app.listener.HomePagerAdapter
import com.caldazo.walkr.view.tab.HomeTabGrayLayout

class TabLayoutChangeListener(
    val tabLayout: HomeTabGrayLayout,
    private val adapter: HomePagerAdapter,
    val viewPager: ViewPager
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Detaching first makes this run only once. For example, a 1000 px container with a 200 px
        // big tab and five pages of 100 px small tabs gives (1000 − 200 − 400) / 4 = 100 px per
        // gap, and integer division drops any remainder.
        tabLayout.removeOnLayoutChangeListener(this)
        // Free container width, shared out as gaps between the tabs
        tabLayout.tabSpacing = (tabLayout.tabContainer.width - tabLayout.widthBig
                - (adapter.count - 1) * tabLayout.widthSmall) / (adapter.count - 1)
        // This comes after the spacing is set, so the tabs are placed with the new gaps.
        HomeTabGrayLayout.updateTabs(tabLayout, viewPager.currentItem)
    }
}
