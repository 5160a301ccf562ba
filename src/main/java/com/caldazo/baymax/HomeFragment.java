/*
 * Hosts the home screen's tab pager and remembers which tab was last shown. getCurrentTab and
 * saveCurrentTab convert between pager positions, taken from the HomeTabs enum ordinals, and name
 * strings stored under the KEY_CURRENT_TAB preference. onViewCreated builds the pager, restores
 * the stored tab and links the tab strip to it. The "home_index" argument can then override the
 * restored tab, and w() writes the pager's current position back.
 */
package com.caldazo.baymax;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.adapter.FragmentTabAdapter;
import com.caldazo.disney.adapter.TabAdapterWrapper;
import com.caldazo.disney.fragment.BaseFragment;
import com.caldazo.walkr.util.ViewInflater;
import com.caldazo.walkr.view.WalkrTabLayout;

public class HomeFragment extends BaseFragment {
    private ViewPager viewPager;

    /**
     * Maps the stored tab name to a pager position. A missing key and any unknown name both fall
     * back to the ALARM position, so a stored "TAB_FOO" yields HomeTabs.ALARM.ordinal().
     */
    public static int getCurrentTab() {
        String currentTabName = MainApplication.getInstance().getPreferences().getString("KEY_CURRENT_TAB", "TAB_ALARM");
        int ret;
        switch (currentTabName) {
            case "TAB_CLOCK":
                ret = HomeAdapter.HomeTabs.CLOCK.ordinal();
                break;
            case "TAB_ALARM":
                ret = HomeAdapter.HomeTabs.ALARM.ordinal();
                break;
            case "TAB_STOPWATCH":
                ret = HomeAdapter.HomeTabs.STOPWATCH.ordinal();
                break;
            case "TAB_TIMER":
                ret = HomeAdapter.HomeTabs.TIMER.ordinal();
                break;
            default:
                ret = HomeAdapter.HomeTabs.ALARM.ordinal();
                break;
        }
        return ret;
    }

    /**
     * This is the reverse of getCurrentTab. A position matching no HomeTabs ordinal, such as -1,
     * keeps the initial "TAB_ALARM", so the preference always receives one of the four names that
     * getCurrentTab recognises.
     */
    public static void saveCurrentTab(int position) {
        String currentTabName = "TAB_ALARM";
        if (position == HomeAdapter.HomeTabs.CLOCK.ordinal()) {
            currentTabName = "TAB_CLOCK";
        } else if (position == HomeAdapter.HomeTabs.ALARM.ordinal()) {
            currentTabName = "TAB_ALARM";
        } else if (position == HomeAdapter.HomeTabs.STOPWATCH.ordinal()) {
            currentTabName = "TAB_STOPWATCH";
        } else if (position == HomeAdapter.HomeTabs.TIMER.ordinal()) {
            currentTabName = "TAB_TIMER";
        }

        MainApplication.getInstance().getPreferences().putString("KEY_CURRENT_TAB", currentTabName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewInflater.inflate(container, R.layout.fragment_home);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        viewPager.setAdapter(new HomeAdapter(p()));
        // The limit equals the number of tabs, so the pages on either side of any tab stay alive
        // and switching tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(HomeAdapter.HomeTabs.values().length);
        // The stored tab is restored before the tab strip is attached, and selectTabByAction below
        // may still replace this position.
        viewPager.setCurrentItem(getCurrentTab());

        WalkrTabLayout baymaxTabLayout = (WalkrTabLayout) view.findViewById(R.id.baymax_tab);
        // The tab layout reads tab content through a wrapper around the pager's own adapter, so
        // the HomeAdapter must be a FragmentTabAdapter for this cast to hold.
        baymaxTabLayout.setTabAdapter(new TabAdapterWrapper((FragmentTabAdapter) viewPager.getAdapter()));
        baymaxTabLayout.setViewPager(viewPager);

        // The fragment must be created with an arguments bundle. A missing "home_index" entry
        // reads as null, which selectTabByAction ignores.
        selectTabByAction(getArguments().getString("home_index"));
    }

    /**
     * A null or unrecognised action leaves the pager where it is. Each recognised action string
     * moves the pager to one fixed tab position.
     */
    public void selectTabByAction(String action) {
        if (action != null  && action.equals("open_clock")) {
            viewPager.setCurrentItem(HomeAdapter.HomeTabs.ALARM.ordinal());
        } else if (action != null && action.equals("open_stopwatch")) {
            viewPager.setCurrentItem(HomeAdapter.HomeTabs.STOPWATCH.ordinal());
        } else if (action != null && action.equals("open_timer")) {
            viewPager.setCurrentItem(HomeAdapter.HomeTabs.TIMER.ordinal());
        }
    }

    @Override
    public void w() {
        super.w();
        // The tab in view at this point is persisted, so the next getCurrentTab call restores it.
        saveCurrentTab(viewPager.getCurrentItem());
    }
}
