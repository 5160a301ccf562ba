/*
 * Checks SettingActivity, both opened from the home screen's more button and started on its own.
 * Helpers lay a view tree out at a fixed 1080-pixel width and collect views by id, so the tests
 * can compare texts and visibilities. The first test flips the 24-hour switch and reads the home
 * screen's clock texts in each format. The second closes the panel by back, a background tap and a
 * downward drag. Each test sets the 24-hour value through Config.INSTANCE before starting a
 * screen, so it begins from a known state.
 */
package misc;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.SettingActivity;
import com.caldazo.disney.config.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.Activities;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Runs after each test, so no home screen or panel stays alive into the next one.
     */
    @After
    public void destroyStarted() {
        Activities.destroyAll();
    }


    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first, the root included, so matches come in layout order.
     */
    static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /**
     * Measuring and laying out first makes the tree reflect the latest state. The 6000-pixel
     * height leaves room for every row of the list.
     */
    static List<View> shown(View root, int id) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        List<View> views = new ArrayList<>();
        collect(root, id, views);
        return views;
    }

    /**
     * Each view must be a TextView. Two views showing 9:05 and hiding 2:05 give "9:05+;2:05-;", so
     * both text and visibility changes show up in the string.
     */
    static String texts(List<View> views) {
        StringBuilder b = new StringBuilder();
        for (View v : views) b.append(((TextView) v).getText()).append(v.getVisibility() == View.VISIBLE ? "+" : "-").append(';');
        return b.toString();
    }

    /**
     * Idling 600 ms after setup lets the panel's opening work finish, so it is shown in place
     * before any check.
     */
    static SettingActivity open(Intent intent) {
        SettingActivity panel = Activities.track(Robolectric.buildActivity(SettingActivity.class, intent).setup()).get();
        idle(600);
        return panel;
    }

    @Test
    public void settingsButtonOpensPanelWhose24HourSwitchReformatsClockTab() {
        // Starts in the 12-hour form, so the AM marker is shown and times12 holds 12-hour texts.
        Config.INSTANCE.set24Hour(false);
        HomeActivity home = Activities.track(Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup()).get();
        idle(500);
        View root = home.getWindow().getDecorView();
        String times12 = texts(shown(root, R.id.world_clock_time));
        // One card per default world clock.
        assertEquals("no clock cards", 3, shown(root, R.id.world_clock_time).size());
        assertEquals(View.VISIBLE, shown(root, R.id.digit_am).get(0).getVisibility());

        home.findViewById(R.id.more).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // The shadow only recorded the intent, so the panel is started from it here.
        SettingActivity panel = open(started);
        assertEquals(View.VISIBLE, panel.getSwipeLayout().getVisibility());
        assertEquals(0f, panel.getContainer().getTranslationY(), 0f);

        // Rows: header, the 24-hour switch, group, footer.
        RecyclerView list = panel.getRecyclerView();
        // Called only to lay the list out; id 0 collects nothing useful.
        shown(list, 0);
        assertEquals(4, list.getChildCount());
        assertEquals(panel.getString(R.string.setting_title), ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(panel.getString(R.string.setting_time), ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals(panel.getString(R.string.setting_group_about), ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals(panel.getString(R.string.app_name), ((TextView) list.getChildAt(3)).getText().toString());

        CompoundButton checker = list.getChildAt(1).findViewById(R.id.checker);
        assertFalse(checker.isChecked());
        checker.performClick();
        // 100 ms lets the change reach the home screen's views, which are still alive behind the
        // panel.
        idle(100);
        assertTrue(Config.INSTANCE.is24Hour());
        assertEquals(View.GONE, shown(root, R.id.digit_am).get(0).getVisibility());
        // Every world clock's AM marker hides in the 24-hour form, as well as the main one.
        for (View am : shown(root, R.id.clock_am)) assertEquals(View.GONE, am.getVisibility());
        // With New York, London and Shanghai at least one card's hour differs between formats.
        assertNotEquals(times12, texts(shown(root, R.id.world_clock_time)));

        checker.performClick();
        idle(100);
        assertFalse(Config.INSTANCE.is24Hour());
        // Back to the 12-hour form; the minute may have turned since times12 was read.
        assertEquals(View.VISIBLE, shown(root, R.id.digit_am).get(0).getVisibility());
        for (View time : shown(root, R.id.world_clock_time)) {
            // The hour is the text before the first ':', and the 12-hour form keeps it from 1 to
            // 12.
            int hour = Integer.parseInt(((TextView) time).getText().toString().split(":")[0]);
            assertTrue(time + " " + hour, hour >= 1 && hour <= 12);
        }
    }

    /**
     * A touch at x = 200 and the given y. recycle hands the event back to MotionEvent's pool once
     * it has been dispatched.
     */
    static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 200, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void panelShowsStoredValueAndClosesByBackBackgroundAndSwipeDown() {
        // Stored as true, so the panel's switch must start checked.
        Config.INSTANCE.set24Hour(true);
        idle(10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);

        SettingActivity back = open(intent);
        RecyclerView list = back.getRecyclerView();
        shown(list, 0);
        assertTrue(((CompoundButton) list.getChildAt(1).findViewById(R.id.checker)).isChecked());
        // The second press falls during the closing animation, and the screen still finishes only
        // once that animation ends.
        back.onBackPressed();
        back.onBackPressed();
        assertFalse("closes only after its animation", back.isFinishing());
        idle(500);
        assertTrue(back.isFinishing());

        SettingActivity tap = open(intent);
        // A tap on the background outside the panel closes it, after the same animation.
        tap.getBackgroundView().performClick();
        idle(500);
        assertTrue(tap.isFinishing());

        // A short drag snaps back; a drag past 120dp closes.
        SettingActivity swipe = open(intent);
        View layout = swipe.getSwipeLayout();
        // 200 dp in pixels, past the 120 dp closing distance. At density 3, that is 600 pixels.
        float far = 200 * layout.getResources().getDisplayMetrics().density;
        touch(layout, MotionEvent.ACTION_DOWN, 300);
        touch(layout, MotionEvent.ACTION_MOVE, 330);
        touch(layout, MotionEvent.ACTION_MOVE, 360);
        // Down at 300 and moves to 330 and 360 make the container follow by 60 pixels, with 1
        // pixel of tolerance.
        assertEquals(60f, swipe.getContainer().getTranslationY(), 1f);
        // A release short of 120 dp returns the panel to 0 within 500 ms and keeps it open.
        touch(layout, MotionEvent.ACTION_UP, 360);
        idle(500);
        assertEquals(0f, swipe.getContainer().getTranslationY(), 0f);
        assertFalse(swipe.isFinishing());

        touch(layout, MotionEvent.ACTION_DOWN, 300);
        touch(layout, MotionEvent.ACTION_MOVE, 330);
        // This drag ends 200 dp below the touch-down, so the release closes the panel.
        touch(layout, MotionEvent.ACTION_MOVE, 300 + far);
        touch(layout, MotionEvent.ACTION_UP, 300 + far);
        idle(500);
        assertTrue(swipe.isFinishing());
    }
}
