/*
 * Builds the four home pages and their tab icons from one enum, so page position, fragment and
 * icon all follow the order of the HomeTabs constants. The pager takes its page count from
 * getCount and each page from getItem, and the tab bar asks getIconId for the same position;
 * reordering the constants moves a page and its icon together.
 */
package app.listener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.caldazo.baymax.R;

import com.caldazo.disney.fragment.ClockFragment;
import com.caldazo.disney.fragment.SoundFragment;
import com.caldazo.disney.fragment.StopwatchFragment;
import com.caldazo.disney.fragment.TimerFragment;
import com.caldazo.walkr.theme.TabBar;

public class HomePagerAdapter extends FragmentPagerAdapter implements TabBar.IconProvider {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes HomeTabs.values(): position 1, TIMER, gives a StopwatchFragment and
        // position 2, FOCUS, a TimerFragment; a position outside 0..3 throws.
        switch (HomeTabs.values()[position]) {
            case CLOCK: return new ClockFragment();
            case TIMER: return new StopwatchFragment();
            case FOCUS: return new TimerFragment();
            case SOUND: return new SoundFragment();
        }
        // Every constant returns above; Java still needs a return after the switch.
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
        TIMER(R.drawable.tab_stopwatch),
        FOCUS(R.drawable.tab_timer),
        SOUND(R.drawable.icon_sound);

        public final int iconId;

        HomeTabs(int iconId) {
            this.iconId = iconId;
        }
    }
}
