package com.caldazo.baymax;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j_2;
import androidx.fragment.app.m_2;

import com.caldazo.disney.fragment.ClockFragment;
import com.caldazo.disney.fragment.SoundFragment;
import com.caldazo.disney.fragment.StopwatchFragment;
import com.caldazo.disney.fragment.TimerFragment;
import com.caldazo.walkr.theme.TabBar;

/**
 * Pages and tab icons both come from HomeTabs, so the enum's declaration order is the tab order.
 */
public class HomeAdapter extends m_2 implements TabBar.IconProvider {

    public HomeAdapter(j_2 fm) {
        super(fm);
    }

    @Override
    public Fragment u(int position) {
        // A position outside 0 to getCount() - 1 throws ArrayIndexOutOfBoundsException. A constant
        // added without a case here falls through to null.
        switch (HomeTabs.values()[position]) {
            case CLOCK: return new ClockFragment();
            case STOPWATCH: return new StopwatchFragment();
            case TIMER: return new TimerFragment();
            case SOUND: return new SoundFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return HomeTabs.values().length;
    }

    @Override
    public int getIconId(int position) {
        return HomeTabs.values()[position].iconId;
    }

    public enum HomeTabs {
        CLOCK(R.drawable.tab_clock),
        STOPWATCH(R.drawable.tab_stopwatch),
        TIMER(R.drawable.tab_timer),
        SOUND(R.drawable.icon_sound);

        int iconId;

        HomeTabs(int iconId) {
            this.iconId = iconId;
        }
    }
}
