package app.ui2;

import androidx.viewpager.widget.g_2;

import com.caldazo.walkr.common.UpgradeActivity;
import com.caldazo.walkr.common.UpgradeModel;
import com.caldazo.walkr.theme.ThemeCircleLayout;

import java.util.ArrayList;
import java.util.Iterator;

public final class ScreenshotPageChangeListener implements g_2 {

    public final UpgradeActivity activity;
    public final ArrayList layouts;
    public final UpgradeModel model;

    public ScreenshotPageChangeListener(UpgradeActivity activity, ArrayList layouts, UpgradeModel model) {
        this.activity = activity;
        this.layouts = layouts;
        this.model = model;
    }

    @Override
    public final void a(int state) {
        if (state == 1) {
            // A null token removes every pending callback and message on the activity's handler,
            // not only those posted by this class.
            activity.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void b(int position) {
        activity.currentPosition = position;
        Iterator iterator = layouts.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            int i2 = i + 1;
            ThemeCircleLayout circleLayout = (ThemeCircleLayout) iterator.next();
            // The position can exceed the screenshot count, so the modulo maps it to an indicator
            // index. For example, position 7 with 3 screenshots selects index 1. With no
            // screenshots and a non-empty list, % 0 throws ArithmeticException.
            if (i == position % model.getScreenshots().size()) {
                circleLayout.setColorMode(5);
            } else {
                circleLayout.setColorMode(1);
            }
            i = i2;
        }
    }

    @Override
    public final void c(float positionOffset, int position, int positionOffsetPixels) {
    }
}
