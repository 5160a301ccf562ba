package timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.TextView;

import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.SoundActivity;
import com.caldazo.disney.activity.TimerDoneActivity;
import com.caldazo.disney.activity.TimerFocusActivity;
import com.caldazo.disney.manager.TimerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 5: the FOCUS tab's countdown, as a user runs it. The timer's classes are instrumented so that
 * their System.currentTimeMillis() follows the looper clock that idleFor advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.caldazo.disney.manager", "com.caldazo.disney.presenter.timer"})
public class TimerTabTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Frames run only as the tests move the clock (the pages' endless animations would run it on).
        ShadowChoreographer.setPaused(true);
        TimerManager.reset();
    }

    @After
    public void tearDown() {
        // Destroyed screens stop collecting the app's shared flows, so no test sees another's.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        TimerManager.reset();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        idle(50); // a frame lays the pages out
        return c.get();
    }

    private Activity home() {
        return start(HomeActivity.class, new Intent("open_timer").setClassName(app, HomeActivity.class.getName()));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        idle(0);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The system's day/night switches (and back) while the screens are open. */
    private void switchDayNight() {
        for (String mode : new String[] {"+notnight", "+night", "+notnight"}) {
            RuntimeEnvironment.setQualifiers(mode);
            app.onConfigurationChanged(app.getResources().getConfiguration());
        }
    }

    /** The countdown's ticks waiting in the main thread's queue. */
    private static int queuedTicks() {
        int n = 0;
        for (Object m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
            if (((Message) m).getCallback() == TimerManager.ticker) n++;
        return n;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the focus button and opens the screen it starts, one tick later. */
    private Activity openFocus(Activity a) {
        click(a, R.id.timer_focus);
        Intent focusIntent = next();
        assertEquals(TimerFocusActivity.class.getName(), focusIntent.getComponent().getClassName());
        started.get(0).pause();
        Activity focus = start(TimerFocusActivity.class, focusIntent);
        idle(950); // to the next tick
        return focus;
    }

    @Test
    public void presetStartsCountdownAndResetClears() {
        Activity a = home();
        click(a, R.id.quick_card_15);
        assertEquals("00:15:00", shown(a, R.id.clock_display));
        // HomeActivity's timerTotalFlow handler hands the preset to the timer.
        assertEquals(15 * 60000L, TimerManager.totalTime);
        click(a, R.id.control_start);
        idle(3000);
        assertEquals("00:14:57", shown(a, R.id.clock_display));
        // The focus screen shows the dial with the remaining time; close finishes it.
        Activity focus = openFocus(a);
        assertEquals("14:56.00", shown(focus, R.id.text_total));
        switchDayNight();
        click(focus, R.id.button_close);
        assertTrue(focus.isFinishing());
        started.remove(1).pause().stop().destroy();
        started.get(0).resume();
        click(a, R.id.control_reset);
        idle(3000);
        assertEquals("00:00:00", shown(a, R.id.clock_display));
        assertEquals(TimerManager.State.INIT, TimerManager.state);
        click(a, R.id.bottom_bar_setting);
        assertEquals(SoundActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void keypadShiftsDigitsInAsHoursMinutesSeconds() {
        Activity a = home();
        click(a, R.id.quick_card_keyboard);
        int[] keys = {R.id.timer_keypad_1, R.id.timer_keypad_3, R.id.timer_keypad_0, R.id.timer_keypad_4, R.id.timer_keypad_5};
        for (int k : keys) click(a, k);
        assertEquals("01:30:45", shown(a, R.id.clock_display));
        assertEquals(5445000L, TimerManager.totalTime);
        click(a, R.id.timer_keypad_6);
        click(a, R.id.timer_keypad_7); // a seventh digit is refused
        assertEquals("13:04:56", shown(a, R.id.clock_display));
        for (int i = 0; i < 4; i++) click(a, R.id.timer_keypad_del);
        click(a, R.id.timer_keypad_9);
        click(a, R.id.timer_keypad_0); // pairs are not normalised: 13:90 is 13 min 90 s
        assertEquals("00:13:90", shown(a, R.id.clock_display));
        assertEquals(13 * 60000L + 90000L, TimerManager.totalTime);
        for (int i = 0; i < 5; i++) click(a, R.id.timer_keypad_del);
        assertEquals("00:00:00", shown(a, R.id.clock_display));
        click(a, R.id.control_start); // nothing to count down
        assertEquals(TimerManager.State.INIT, TimerManager.state);
    }

    @Test
    public void leavingOrPausingKeepsDurationAndRemainder() {
        Activity a = home();
        click(a, R.id.quick_card_30);
        started.get(0).pause().stop().restart().resume(); // a look at another app before start
        idle(0);
        click(a, R.id.control_start);
        idle(10000);
        click(a, R.id.control_start);
        click(a, R.id.control_start); // paused and on again within the second: still one tick a second
        assertEquals(1, queuedTicks());
        click(a, R.id.control_start);
        idle(60000);
        assertEquals("00:29:50", shown(a, R.id.clock_display));
        // Leaving and coming back (the tab saves and reloads the state) keeps the remainder too.
        started.remove(0).pause().stop().destroy();
        Activity b = home();
        assertEquals("00:29:50", shown(b, R.id.clock_display));
        click(b, R.id.control_start);
        idle(5000);
        assertEquals("00:29:45", shown(b, R.id.clock_display));
    }

    @Test
    public void zeroOpensDoneScreenOnceWhichRingsUntilClosed() {
        // The host's part: a default alarm sound that the player can open.
        Uri alarm = Uri.parse("content://media/internal/audio/media/7");
        Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, alarm.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, alarm), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity a = home();
        click(a, R.id.timer_keypad_3);
        click(a, R.id.control_start);
        // The focus screen shows the dial's remaining time and closes itself at zero.
        Activity focus = openFocus(a);
        assertEquals("00:02.00", shown(focus, R.id.text_total));
        idle(1000);
        assertNull(next());
        idle(5000);
        assertTrue(focus.isFinishing());
        Intent done = next();
        assertEquals(TimerDoneActivity.class.getName(), done.getComponent().getClassName());
        assertNull(next()); // once only
        assertEquals(TimerManager.State.INIT, TimerManager.state);

        TimerDoneActivity d = start(TimerDoneActivity.class, done);
        ShadowMediaPlayer player = shadowOf(d.player);
        assertTrue(d.player.isPlaying());
        assertTrue(d.player.isLooping());
        assertEquals(DataSource.toDataSource(app, alarm), player.getDataSource());
        switchDayNight();
        click(d, R.id.button_close);
        assertTrue(d.isFinishing());
        started.remove(started.size() - 1).pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        // Back home: the countdown is reset and rings no more.
        started.get(0).resume();
        idle(5000);
        assertNull(next());
        assertEquals("00:00:00", shown(a, R.id.clock_display));
    }
}

