package stopwatch;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.fragment.StopwatchFragment;
import com.caldazo.disney.manager.StopwatchManager;
import com.caldazo.disney.model.StopwatchEntry;
import com.caldazo.walkr.theme.ThemeIcon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TIMER tab (stopwatch page) as a user runs it; StopwatchManager keeps real time. Under Robolectric an
 * INFINITE animator repeats once and runs out at the next idle, so the display advances only at the frames
 * right after a start: the tests sleep before letting those frames run. Every HomeActivity is destroyed at
 * the end, as a live one keeps its stopwatch page collecting Config's shared flows.
 */
@RunWith(RobolectricTestRunner.class)
public class StopwatchTabTest {
    private static final StopwatchManager SW = StopwatchManager.INSTANCE;
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    private View open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setAction("open_stopwatch");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(c);
        idle();
        assertEquals("a HomeActivity of an earlier test is still alive", 1,
                (int) Config.INSTANCE.getStopwatchCommandFlow().getSubscriptionCount().getValue());
        for (Fragment f : c.get().getSupportFragmentManager().getFragments())
            for (Fragment p : f.getChildFragmentManager().getFragments())
                if (p instanceof StopwatchFragment) return p.getView();
        throw new AssertionError("no stopwatch page");
    }

    /** Leaves the app (the last HomeActivity is destroyed) and starts it again. */
    private View restart() {
        opened.remove(opened.size() - 1).pause().stop().destroy();
        return open();
    }

    @After
    public void close() {
        for (ActivityController<HomeActivity> c : opened) c.pause().stop().destroy();
        SW.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts (or resumes) the stopwatch, lets real time pass, then lets the frames run. */
    private static void startFor(View page, long ms) throws InterruptedException {
        page.findViewById(R.id.btnStart).performClick();
        Thread.sleep(ms);
        idle();
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View page) {
        return ((ThemeIcon) page.findViewById(R.id.btnStartIcon)).getImageResId();
    }

    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private static View row(View page, int position) {
        return ((RecyclerView) page.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** "mm:ss.SS" back to milliseconds. */
    private static long ms(String s) {
        return Long.parseLong(s.substring(0, 2)) * 60000 + Long.parseLong(s.substring(3, 5)) * 1000
                + Long.parseLong(s.substring(6, 8)) * 10;
    }

    /** Issue 4's run: start, lap, lap, pause, restart of the app (time, current lap and laps kept), reset. */
    @Test
    public void startLapPauseRestartReset() throws Exception {
        SW.reset();
        View page = open();
        assertEquals("00:00.00", text(page, R.id.clock_text));
        assertEquals(1, rows(page)); // the closing divider only

        startFor(page, 300);
        assertEquals(R.drawable.stopwatch_pause, icon(page));
        long first = ms(text(page, R.id.clock_text));
        assertTrue(first >= 300);
        click(page, R.id.btnLap);
        assertEquals(2, rows(page));
        View lap1 = row(page, 0);
        assertEquals("1", text(lap1, R.id.lap_index));
        assertEquals(text(lap1, R.id.total_text), text(lap1, R.id.lap_time));
        assertEquals(text(page, R.id.clock_text), text(lap1, R.id.total_text));

        click(page, R.id.btnStart); // pause, then resume: the time goes on from where it stood
        assertEquals(R.drawable.stopwatch_start, icon(page));
        startFor(page, 300);
        String atLap2 = text(page, R.id.clock_text);
        assertTrue(ms(atLap2) >= first + 300 && ms(atLap2) < first + 5000);
        click(page, R.id.btnLap);
        click(page, R.id.btnStart);
        startFor(page, 300); // on into the third lap, then pause
        click(page, R.id.btnStart);
        assertEquals(R.drawable.stopwatch_start, icon(page));
        String paused = text(page, R.id.clock_text), pausedLap = text(page, R.id.lap_time);
        assertEquals(ms(paused) - ms(atLap2), ms(pausedLap), 10);

        // newest lap first: number, lap time, total
        assertEquals(3, rows(page));
        View lap2 = row(page, 0);
        assertEquals("2", text(lap2, R.id.lap_index));
        assertEquals("1", text(row(page, 1), R.id.lap_index));
        assertEquals(atLap2, text(lap2, R.id.total_text));
        assertEquals(ms(atLap2) - first, ms(text(lap2, R.id.lap_time)), 10);
        String lap1Total = text(row(page, 1), R.id.total_text);

        page = restart();
        assertEquals(paused, text(page, R.id.clock_text));
        assertEquals(pausedLap, text(page, R.id.lap_time));
        assertEquals(R.drawable.stopwatch_start, icon(page));
        assertEquals(3, rows(page));
        assertEquals("2", text(row(page, 0), R.id.lap_index));
        assertEquals(atLap2, text(row(page, 0), R.id.total_text));
        assertEquals(lap1Total, text(row(page, 1), R.id.total_text));

        click(page, R.id.btnReset);
        assertEquals("00:00.00", text(page, R.id.clock_text));
        assertEquals("00:00.00", text(page, R.id.lap_time));
        assertEquals(1, rows(page));

        page = restart();
        assertEquals("00:00.00", text(page, R.id.clock_text));
        assertEquals(1, rows(page));
    }

    /** A running stopwatch keeps running across a restart, counting the time the app was closed. */
    @Test
    public void runningStateSurvivesRestart() throws Exception {
        SW.reset();
        View page = open();
        startFor(page, 200);
        click(page, R.id.btnLap);
        long before = ms(text(page, R.id.clock_text));
        opened.remove(0).pause().stop().destroy();
        Thread.sleep(500);

        page = open();
        assertEquals(R.drawable.stopwatch_pause, icon(page));
        assertTrue(ms(text(page, R.id.clock_text)) >= before + 500);
        assertEquals(2, rows(page));
        click(page, R.id.btnLap);
        assertEquals("2", text(row(page, 0), R.id.lap_index));
    }

    /** Lap = total minus the previous total; pause keeps the time and a resume does not count the pause. */
    @Test
    public void lapTimesAndPauseResume() throws Exception {
        SW.reset();
        SW.start();
        Thread.sleep(200);
        SW.updateTime();
        SW.recordLap();
        Thread.sleep(300);
        SW.updateTime();
        SW.recordLap();
        StopwatchEntry first = SW.getPoints().get(0), second = SW.getPoints().get(1);
        assertEquals(1, first.getNum());
        assertEquals(2, second.getNum());
        assertEquals(first.getTime(), first.getDuration());
        assertEquals(second.getTime() - first.getTime(), second.getDuration());
        assertTrue(second.getDuration() >= 300);

        SW.pause();
        long atPause = SW.getElapsedTime();
        SW.recordLap(); // ignored while paused
        assertEquals(2, SW.getPoints().size());
        Thread.sleep(800);
        SW.start();
        SW.updateTime();
        assertTrue(SW.getElapsedTime() - atPause < 400);
        SW.recordLap();
        assertEquals(SW.getElapsedTime() - second.getTime(), SW.getPoints().get(2).getDuration());

        SW.reset();
        assertEquals(0, SW.getElapsedTime());
        SW.start();
        Thread.sleep(100);
        SW.updateTime();
        SW.recordLap();
        assertEquals(1, SW.getPoints().get(0).getNum());
        assertEquals(SW.getPoints().get(0).getTime(), SW.getPoints().get(0).getDuration());
    }
}
