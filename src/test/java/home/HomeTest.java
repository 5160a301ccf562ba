/*
 * Drives the home screen under Robolectric, checking its tab bar, view pager, stored tab and world
 * clock names. Each test starts a screen from an intent through start, which sets the activity up,
 * registers its controller with Activities and idles the main looper. The @After hook then
 * destroys every screen the test started. Within a test, the KEY_CURRENT_TAB value written when a
 * screen is destroyed decides which page the next start opens. Launch actions can override that
 * choice.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.SettingActivity;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.model.WorldClock;
import com.caldazo.walkr.view.tab.HomeTabGrayLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import host.Activities;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Runs after each test, so no home screen a test started stays alive into the next one.
     */
    @After
    public void destroyStarted() {
        Activities.destroyAll();
    }


    /**
     * The intent must name a component, because the activity class is loaded from its class name.
     * setup takes the activity through create, start, resume and visible before the looper idles.
     */
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Activities.track(Robolectric.buildActivity(type, intent).setup());
        // Half a second of main-looper time lets work the screen posted during start-up run before
        // any check reads its views.
        idle(500);
        return controller;
    }

    /**
     * A null action gives an intent with no action, which the last case of
     * launchActionsPickTheirTabs uses to show that the restored tab is kept.
     */
    private static ActivityController<? extends Activity> start(String action) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = action == null ? new Intent() : new Intent(action);
        return start(intent.setClassName(app, HomeActivity.class.getName()));
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ViewPager pager(ActivityController<? extends Activity> c) {
        return c.get().findViewById(R.id.view_pager);
    }

    /**
     * Mode 0 is MODE_PRIVATE. The home screen keeps KEY_CURRENT_TAB and KEY_WORLD_LANGUAGE in this
     * file, so tests both read and seed it here.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.caldazo.disney", 0);
    }

    /**
     * A set, so the checks ignore the order in which the database returns the clocks.
     */
    private static Set<String> clockNames() {
        Set<String> names = new HashSet<>();
        for (WorldClock clock : Config.dbHelper.loadWorldClocks()) names.add(clock.getName());
        return names;
    }

    /** Robolectric draws no frames, and the pager's scroll advances only when it is drawn. */
    private static void settle(ViewPager pager) {
        // Each round moves the scroller and then lets 16 ms pass, about one frame, so 100 rounds
        // give it 1.6 s of simulated time.
        for (int i = 0; i < 100; i++) {
            pager.computeScroll();
            idle(16);
        }
    }

    /**
     * A fast leftward drag across most of the view. With a width of 1000, it goes down at 900,
     * moves in eight 10 ms steps to 100, and lifts there.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * view.getWidth() * 0.1f, y, 0));
        }
        // The lift comes 10 ms after the last move, at the same x the moves ended on (0.9w − 0.8w
        // = 0.1w).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x - view.getWidth() * 0.8f, y, 0));
    }

    /** Job 1: the launcher start, the tab bar, tab taps and swipes, settings, and the tab kept for the next start. */
    @Test
    public void launcherStartShowsTabsThatSwitchPages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // Resolves the launcher activity from the manifest, as the system does, rather than naming
        // HomeActivity directly.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        ActivityController<? extends Activity> c = start(new Intent(Intent.ACTION_MAIN).setClassName(app, info.activityInfo.name));
        assertTrue(c.get() instanceof HomeActivity);

        // A first start has the three default world clocks chosen.
        assertEquals(new HashSet<>(Arrays.asList("New York", "London", "Shanghai")), clockNames());
        ViewPager pager = pager(c);
        HomeTabGrayLayout bar = c.get().findViewById(R.id.layout);
        ViewGroup tabs = bar.getTabContainer();
        assertEquals(4, tabs.getChildCount());
        String[] titles = {"Clock", "Stopwatch", "Timer", "Sounds"};
        for (int i = 0; i < 4; i++) {
            View tab = tabs.getChildAt(i);
            assertNotNull(((ImageView) tab.findViewById(R.id.tab_item_icon_off)).getDrawable());
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tab_item_text)).getText().toString());
        }
        assertEquals(0, pager.getCurrentItem());
        // Only the selected tab shows its title.
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.tab_item_text).getVisibility());

        tabs.getChildAt(2).performClick();
        settle(pager);
        assertEquals(2, pager.getCurrentItem());
        // A settled pager scrolls whole page widths, so with a 1080-pixel pager, page 2 sits at
        // 2160.
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
        assertEquals(View.VISIBLE, tabs.getChildAt(2).findViewById(R.id.tab_item_text).getVisibility());
        // Selecting another tab hides the title of the one it leaves.
        assertEquals(View.GONE, tabs.getChildAt(0).findViewById(R.id.tab_item_text).getVisibility());

        swipeLeft(pager);
        settle(pager);
        assertEquals(3, pager.getCurrentItem());
        // A swipe changes the page, and the tab bar's index follows the pager.
        assertEquals(3, bar.getCurrentIndex());
        assertEquals(View.VISIBLE, tabs.getChildAt(3).findViewById(R.id.tab_item_text).getVisibility());

        c.get().findViewById(R.id.more).performClick();
        // The shadow records the started intent instead of launching it, so only its target is
        // checked.
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // The Stopwatch tab is selected, and the screen is destroyed so its tab is stored. A plain
        // restart must then open page 1.
        tabs.getChildAt(1).performClick();
        idle(1000);
        c.pause().stop().destroy();
        assertEquals(1, pager(start(Intent.ACTION_MAIN)).getCurrentItem());
    }

    /** KEY_CURRENT_TAB: each tab's stored name and the tab it brings back; SOUND and unknown names give CLOCK. */
    @Test
    public void currentTabIsStoredAndRestoredByName() throws Exception {
        // Paired by index, setting page i and destroying stores stored[i], and restarting opens
        // restored[i]. The Sounds page (3) is stored as TAB_CLOCK and reopens on page 0.
        String[] stored = {"TAB_CLOCK", "TAB_STOPWATCH", "TAB_TIMER", "TAB_CLOCK"};
        int[] restored = {0, 1, 2, 0};
        ActivityController<? extends Activity> c = start(Intent.ACTION_MAIN);
        for (int i = 0; i < 4; i++) {
            // No smooth scroll, so the page is current at once and settle is not needed.
            pager(c).setCurrentItem(i, false);
            c.pause().stop().destroy();
            assertEquals(stored[i], prefs().getString("KEY_CURRENT_TAB", null));
            // The previous controller is already destroyed, and destroyAll skips destroyed
            // screens.
            c = start(Intent.ACTION_MAIN);
            assertEquals(restored[i], pager(c).getCurrentItem());
        }
        // commit writes at once, so the start that follows reads TAB_SOUND. A stored TAB_SOUND
        // leads to page 0.
        prefs().edit().putString("KEY_CURRENT_TAB", "TAB_SOUND").commit();
        assertEquals(0, pager(start(Intent.ACTION_MAIN)).getCurrentItem());
    }

    /** Launch actions pick their tab over the restored one; other or no actions keep the restored tab. */
    @Test
    public void launchActionsPickTheirTabs() throws Exception {
        // Each row holds the stored tab, the launch action and the expected page. For example,
        // TAB_TIMER with open_stopwatch opens 1, while ACTION_MAIN keeps the stored Timer page, 2.
        Object[][] cases = {
                {"TAB_TIMER", "open_clock", 0}, {"TAB_TIMER", "open_stopwatch", 1}, {"TAB_CLOCK", "open_timer", 2},
                {"TAB_TIMER", "action_open_home", 3}, {"TAB_TIMER", Intent.ACTION_MAIN, 2}, {"TAB_STOPWATCH", null, 1}};
        for (Object[] k : cases) {
            prefs().edit().putString("KEY_CURRENT_TAB", (String) k[0]).commit();
            // The message names the action, so a failing row can be identified.
            assertEquals("action " + k[1], k[2], pager(start((String) k[1])).getCurrentItem());
        }
    }

    /** A start in another system language renames the chosen world clocks (res/values-zh). */
    @Test
    public void worldClocksFollowTheSystemLanguage() throws Exception {
        // Locale.getDefault is JVM-wide, so it is saved here and put back in finally.
        Locale before = Locale.getDefault();
        try {
            assertEquals(new HashSet<>(Arrays.asList("New York", "London", "Shanghai")), clockNames());
            // Both the Java default locale and the resource qualifiers switch to Simplified
            // Chinese before the application's onCreate runs again.
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            RuntimeEnvironment.setQualifiers("zh-rCN");
            ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
            // Re-running onCreate renames the stored clocks from the zh resources and records the
            // language it used as "zh".
            assertEquals(new HashSet<>(Arrays.asList("纽约", "伦敦", "上海")), clockNames());
            assertEquals("zh", prefs().getString("KEY_WORLD_LANGUAGE", null));
        } finally {
            Locale.setDefault(before);
        }
    }
}
