/*
 * Helpers shared by the clock tests: resetClocks aligns ClockManager's list with the database and
 * turns 24-hour off, home builds and registers the home screen, and idle advances the main
 * looper's simulated clock. find, rows, names, text and visible locate views, and isTime compares
 * shown text with a formatted time.
 */
package clock;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.manager.ClockManager;
import host.Activities;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** What the clock tests share: starting the home screen, finding its parts, reading what it shows. */
final class Screens {
    /** ClockManager keeps its list for the whole JVM: align it with this test's database. */
    static void resetClocks() {
        ClockManager.INSTANCE.getClocks().clear();
        ClockManager.INSTANCE.getClocks().addAll(Config.dbHelper.loadWorldClocks());
        // Every test starts in 12-hour format; the short idle lets work posted by the setting
        // change run.
        Config.INSTANCE.set24Hour(false);
        idle(10);
    }

    static ActivityController<HomeActivity> home(String action) {
        Intent intent = new Intent(action).setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName());
        // Tracking lets Activities.destroyAll tear the screen down after the test; the 500 ms idle
        // lets work posted during startup run.
        ActivityController<HomeActivity> controller = Activities.track(Robolectric.buildActivity(HomeActivity.class, intent).setup());
        idle(500);
        return controller;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth first: each fragment is checked, then its child fragments; null when nothing
        // matches.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The rows the list shows that hold the given view id, laid out on a tall screen. */
    static List<View> rows(RecyclerView list, int id) {
        // A RecyclerView lays out only the children that fit its height, so an exact 40000-pixel
        // layout makes every row a child; children without the given id are left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        // The tab's cards and the add list's rows both show the city in world_clock_name, so one
        // reader serves both.
        for (View row : rows) names.add(text(row, com.caldazo.disney.R.id.world_clock_name));
        return names;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The time in zone by pattern, at since or now (a minute may turn meanwhile). */
    static boolean isTime(String shown, String zone, String pattern, long since) {
        // Locale.US fixes English AM/PM, day and month names; "09:05 AM" matches "hh:mm a" when
        // either since or now is 9:05 in the morning in that zone.
        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern, Locale.US).withZone(ZoneId.of(zone));
        return shown.equals(format.format(Instant.ofEpochMilli(since))) || shown.equals(format.format(Instant.now()));
    }
}
