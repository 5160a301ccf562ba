/*
 * Sets up the home screen's tab pager. It wires a ViewPager to a HomeTabGrayLayout, builds one tab
 * view per page and restores the last open tab from shared preferences. The saved names do not
 * match the tab names: "TAB_TIMER" maps to FOCUS and "TAB_STOPWATCH" maps to TIMER, and onPause
 * writes back the same mapping. The "home_index" argument is applied after the restored tab, so it
 * takes precedence. viewPager is lateinit, so onPause relies on onViewCreated having run first.
 */
package com.caldazo.baymax

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.listener.ClickHandler
import app.listener.HomePagerAdapter
import app.tab.TabLayoutChangeListener
import app.tab.TabPageChangeListener
import app.util.TimeFormatter
import com.caldazo.disney.R
import com.caldazo.walkr.sheet.SheetTabClickListener
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.view.tab.HomeTabGrayLayout
import app.listener.HomePagerAdapter.HomeTabs
import util.AppPrefs

class HomeFragment : Fragment() {
    private lateinit var viewPager: ViewPager

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.more).setOnClickListener(ClickHandler(0, this))
        val homePagerAdapter: HomePagerAdapter = HomePagerAdapter(childFragmentManager)
        this.viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        this.viewPager.adapter = homePagerAdapter
        // Setting the limit to the tab count keeps every page alive once it has been created.
        this.viewPager.offscreenPageLimit = HomeTabs.entries.size
        // If the preferences are null or the key is missing, the value falls back to "TAB_CLOCK".
        // Any unknown stored string also opens CLOCK.
        val currentTab = AppPrefs.sp?.getString("KEY_CURRENT_TAB", "TAB_CLOCK") ?: "TAB_CLOCK"
        this.viewPager.currentItem = when (currentTab) {
            "TAB_TIMER" -> HomeTabs.FOCUS.ordinal
            "TAB_STOPWATCH" -> HomeTabs.TIMER.ordinal
            "TAB_CLOCK" -> HomeTabs.CLOCK.ordinal
            else -> HomeTabs.CLOCK.ordinal
        }
        val grayLayout = view.findViewById<HomeTabGrayLayout>(R.id.layout)
        grayLayout.adapter = homePagerAdapter
        this.viewPager.addOnPageChangeListener(TabPageChangeListener(grayLayout))
        val tabContainer = grayLayout.tabContainer
        // The container is cleared first so that it ends up holding exactly homePagerAdapter.count
        // tab views.
        tabContainer.removeAllViews()
        for (index in 0 until homePagerAdapter.count) {
            val tabView = LayoutInflater.from(tabContainer.context).inflate(R.layout.meta_tab, tabContainer, false)
            // HomeTabs.entries[index] assumes the adapter's count is not larger than the number of
            // enum entries. If it is, this line throws IndexOutOfBoundsException.
            tabView.findViewById<ThemeIcon>(R.id.tab_item_icon_on).imageResId = HomeTabs.entries[index].iconId
            tabView.findViewById<ThemeIcon>(R.id.tab_item_icon_off).imageResId = HomeTabs.entries[index].iconId
            // This when is used as an expression over an enum, so it must be exhaustive. Adding a
            // HomeTabs entry will not compile until that entry gets a title here.
            tabView.findViewById<TextView>(R.id.tab_item_text).text = when (HomeTabs.entries[index]) {
                HomeTabs.CLOCK -> TimeFormatter.appContext().getString(R.string.clock_title)
                HomeTabs.TIMER -> TimeFormatter.appContext().getString(R.string.title_stopwatch)
                HomeTabs.FOCUS -> TimeFormatter.appContext().getString(R.string.focus_title)
                HomeTabs.SOUND -> TimeFormatter.appContext().getString(R.string.sound)
            }
            tabView.setOnClickListener(SheetTabClickListener(index, grayLayout, this.viewPager))
            // the last tab is aligned to the right edge
            if (index == homePagerAdapter.count - 1) {
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                tabContainer.addView(tabView, layoutParams)
            } else {
                tabContainer.addView(tabView)
            }
        }
        grayLayout.addOnLayoutChangeListener(TabLayoutChangeListener(grayLayout, homePagerAdapter, this.viewPager))
        val arguments: Bundle? = arguments
        // The argument check runs only after the pager and tabs are set up. A fragment created
        // without arguments therefore builds its views and then throws here.
        if (arguments == null) {
            throw IllegalStateException("Fragment $this does not have any arguments.")
        }
        // A missing or unmatched "home_index" leaves the restored tab in place. A match overrides
        // it; for example, "action_open_home" opens SOUND.
        when (arguments.getString("home_index")) {
            "action_open_home" -> this.viewPager.currentItem = HomeTabs.SOUND.ordinal
            "open_timer" -> this.viewPager.currentItem = HomeTabs.FOCUS.ordinal
            "open_clock" -> this.viewPager.currentItem = HomeTabs.CLOCK.ordinal
            "open_stopwatch" -> this.viewPager.currentItem = HomeTabs.TIMER.ordinal
        }
    }

    override fun onPause() {
        // SOUND has no saved name of its own. If SOUND is showing, the chain falls through to
        // "TAB_CLOCK", so the next start opens CLOCK instead of SOUND.
        val value: String = if (viewPager.currentItem == HomeTabs.CLOCK.ordinal) {
            "TAB_CLOCK"
        } else {
            if (viewPager.currentItem == HomeTabs.TIMER.ordinal) {
                "TAB_STOPWATCH"
            } else {
                if (viewPager.currentItem == HomeTabs.FOCUS.ordinal) {
                    "TAB_TIMER"
                } else {
                    "TAB_CLOCK"
                }
            }
        }
        // This is saved before super.onPause(). When AppPrefs.sp is null, nothing is stored.
        AppPrefs.sp?.edit()?.putString("KEY_CURRENT_TAB", value)?.apply()
        super.onPause()
    }
}
