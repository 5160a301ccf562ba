/*
 * Hosts a pager of home tabs with a hand-built bottom tab strip, and remembers the chosen tab in
 * AppPrefs between sessions. x(view) wires the pager, restores the saved tab key, builds one tab
 * item per HomeTabs entry, and then lets the fragment's "home_index" argument override the
 * restored page. s() reads viewPager.h, turns it back into a key and saves it. The string keys and
 * the ordinal mapping must match in both methods, because each reads what the other writes.
 */
package app.home

import android.os.Bundle
import android.support.v4.media.session.g_2
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.f0_2
import androidx.fragment.app.i_2
import androidx.viewpager.widget.ViewPager
import app.home.tab.HomeTabPageListener
import com.caldazo.baymax.HomeAdapter.HomeTabs
import com.caldazo.baymax.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.view.tab.HomeTabGrayLayout
import kotlin.reflect.v_2
import listener.ClickListener
import util.AppPrefs

class HomeFragment : i_2() {

    lateinit var viewPager: ViewPager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return v_2.o(container, R.layout.fragment_home, false)
    }

    override fun s() {
        E = true
        // The mapping pairs TIMER with "TAB_STOPWATCH" and FOCUS with "TAB_TIMER", the same
        // pairing x() reads back. Any other index, including SOUND's ordinal, is stored as
        // "TAB_CLOCK", so reopening from the SOUND tab lands on CLOCK.
        val current = viewPager.h
        val currentTab = when (current) {
            HomeTabs.CLOCK.ordinal -> "TAB_CLOCK"
            HomeTabs.TIMER.ordinal -> "TAB_STOPWATCH"
            HomeTabs.FOCUS.ordinal -> "TAB_TIMER"
            else -> "TAB_CLOCK"
        }
        AppPrefs.sp.edit().putString("KEY_CURRENT_TAB", currentTab).apply()
    }

    override fun x(view: View) {
        view.findViewById<View>(R.id.menu_setting).setOnClickListener(ClickHandler(0, this))

        val pagerAdapter = HomeTabsAdapter(childFragmentManager)
        viewPager = view.findViewById(R.id.view_pager)
        viewPager.w(pagerAdapter)

        // Offscreen page limit: keep all tabs loaded
        var pageLimit = HomeTabs.entries.size
        if (pageLimit < 1) {
            Log.w("ViewPager", "Requested offscreen page limit $pageLimit too small; defaulting to 1")
            pageLimit = 1
        }
        if (pageLimit != viewPager.u) {
            viewPager.u = pageLimit
            viewPager.r()
        }

        // A missing or unknown saved key falls back to CLOCK's ordinal, so the pager always gets
        // one of the HomeTabs ordinals.
        viewPager.x(
            when (AppPrefs.sp.getString("KEY_CURRENT_TAB", "TAB_CLOCK")) {
                "TAB_CLOCK" -> HomeTabs.CLOCK.ordinal
                "TAB_STOPWATCH" -> HomeTabs.TIMER.ordinal
                "TAB_TIMER" -> HomeTabs.FOCUS.ordinal
                else -> HomeTabs.CLOCK.ordinal
            }
        )

        val tabLayout = view.findViewById<HomeTabGrayLayout>(R.id.bottom_tab)
        tabLayout.adapter = pagerAdapter
        viewPager.b(HomeTabPageListener(tabLayout))

        // Existing children are removed first so the strip holds one item per tab. Item i uses the
        // icon and name of HomeTabs.entries[i], and the same index is given to its ClickListener.
        with(tabLayout.tabContainer) {
            removeAllViews()
            for (i in 0 until HomeTabsAdapter.tabCount()) {
                val item = LayoutInflater.from(context)
                    .inflate(R.layout.home_tab_gray_item, this, false)
                item.findViewById<ThemeIcon>(R.id.tab_icon_selected).setIconRes(HomeTabs.entries[i].iconId)
                item.findViewById<ThemeIcon>(R.id.tab_icon_unselected).setIconRes(HomeTabs.entries[i].iconId)
                item.findViewById<TextView>(R.id.tab_name).text = when (HomeTabs.entries.toTypedArray()[i]) {
                    HomeTabs.CLOCK -> g_2.x().getString(R.string.tab_clock)
                    HomeTabs.TIMER -> g_2.x().getString(R.string.tab_timer)
                    HomeTabs.FOCUS -> g_2.x().getString(R.string.tab_focus)
                    HomeTabs.SOUND -> g_2.x().getString(R.string.tab_sound)
                }
                item.setOnClickListener(ClickListener(i, tabLayout, viewPager))
                // Only the last item gets RelativeLayout params aligned to the parent's right
                // edge; the other items are added with default params.
                if (i == HomeTabsAdapter.tabCount() - 1) {
                    val param = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addView(item, param)
                } else {
                    addView(item)
                }
            }
        }

        tabLayout.addOnLayoutChangeListener(f0_2(tabLayout, pagerAdapter))

        // checkNotNull throws IllegalStateException when the fragment has no arguments. This runs
        // after the saved tab is restored, so a recognised "home_index" value wins over it, while
        // any other value, or none, keeps the saved tab.
        val bundle = checkNotNull(arguments) { "Fragment $this does not have any arguments." }
        when (bundle.getString("home_index")) {
            "open_clock" -> viewPager.x(HomeTabs.CLOCK.ordinal)
            "open_stopwatch" -> viewPager.x(HomeTabs.TIMER.ordinal)
            "open_timer" -> viewPager.x(HomeTabs.FOCUS.ordinal)
            "action_open_home" -> viewPager.x(HomeTabs.SOUND.ordinal)
            else -> {}
        }
    }
}
