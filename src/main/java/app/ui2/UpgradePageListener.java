/*
 * Keeps the upgrade screen's circle indicators in step with its ViewPager. Selecting a page stores
 * the position in the activity and lights the matching circle in layouts, while the start of a
 * drag clears whatever is queued on the activity's handler. The views list only supplies the count
 * that the position wraps by.
 */
package app.ui2;

import androidx.viewpager.widget.ViewPager;

import com.caldazo.walkr.common.UpgradeActivity;
import com.caldazo.walkr.theme.ThemeCircleLayout;

import java.util.ArrayList;
import java.util.Iterator;

public final class UpgradePageListener implements ViewPager.OnPageChangeListener {

    public final UpgradeActivity activity;
    public final ArrayList layouts;
    public final ArrayList views;

    public UpgradePageListener(UpgradeActivity activity, ArrayList layouts, ArrayList views) {
        this.activity = activity;
        this.layouts = layouts;
        this.views = views;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // A drag removes every pending callback and message of the handler, so nothing posted
        // there runs while the user moves the pages.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            activity.getHandler().removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        activity.setCurrentPosition(position);
        Iterator iterator = layouts.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            ThemeCircleLayout circleLayout = (ThemeCircleLayout) iterator.next();
            // The position wraps by the view count: with 3 views, position 4 gives mode 5 to
            // circle 1 and mode 1 to the rest; an empty views list throws on the modulo.
            if (i == position % views.size()) {
                circleLayout.setColorMode(5);
            } else {
                circleLayout.setColorMode(1);
            }
            i++;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
