/*
 * Drives the add-clock screen: each test aligns the clock list with the database, opens the home
 * screen, taps "+" on the clock tab and builds the add screen from the intent that tap started.
 * Helpers type a search and run both the main looper and the query looper, then read each row's
 * check icon and the clocks stored in the database. After every tap the tests check that the add
 * list, the database, ClockManager and the tab's cards agree.
 */
package clock;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.ClockAddActivity;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.fragment.ClockAddFragment;
import com.caldazo.disney.fragment.ClockFragment;
import com.caldazo.disney.manager.ClockManager;
import com.caldazo.disney.model.WorldClock;
import com.caldazo.walkr.theme.ThemeIcon;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.Activities;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static clock.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockAddTest {
    @After
    public void destroyStarted() {
        // Destroys every controller registered through Activities.track, so no screen from one
        // test keeps running into the next.
        Activities.destroyAll();
    }

    private static final int CHOSEN = R.drawable.ic_check_circle_black_24dp;
    private static final int NOT_CHOSEN = R.drawable.ic_check_circle_white_24dp;

    /**
     * Set by openAdd and kept so a later step can recreate the add screen it opened.
     */
    private static ActivityController<ClockAddActivity> addScreen;

    /** Opens the add screen as "+" on the clock tab does; returns its fragment. */
    private static ClockAddFragment openAdd(ClockFragment tab) {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the started activity instead of launching it, so the next lines read
        // that intent, check that it targets ClockAddActivity and build the screen from it with
        // setup (create, start, resume).
        tab.requireView().findViewById(R.id.float_btn).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockAddActivity.class.getName(), started.resolveActivity(app.getPackageManager()).getClassName());
        addScreen = Activities.track(Robolectric.buildActivity(ClockAddActivity.class, started).setup());
        // Lets work posted by the new screen run before its fragment is looked up, nested fragment
        // managers included.
        idle(100);
        return find(addScreen.get().getSupportFragmentManager(), ClockAddFragment.class);
    }

    /** Types into the search field and waits out the search delay (query thread, then the list). */
    private static List<View> search(ClockAddFragment add, String text) {
        ((EditText) add.requireView().findViewById(R.id.search_edit)).setText(text);
        // Each round advances the main looper 500 ms and then runs what is queued on the query
        // handler's looper; the last main-looper idle lets the results reach the list before the
        // rows are read.
        Looper queryLooper = add.getSearchController().getQueryHandler().getLooper();
        for (int i = 0; i < 4; i++) {
            idle(500);
            shadowOf(queryLooper).idle();
        }
        idle(500);
        return rows(add.recyclerView, R.id.item_check_icon);
    }

    private static int icon(View row) {
        return ((ThemeIcon) row.findViewById(R.id.item_check_icon)).getImageResId();
    }

    private static List<String> chosenInDatabase() {
        List<String> names = new ArrayList<>();
        // Keeps the order loadWorldClocks returns, so tests can compare it with the order of the
        // tab's cards.
        for (WorldClock clock : Config.dbHelper.loadWorldClocks()) names.add(clock.getName());
        return names;
    }

    /** "+" opens the list (chosen first and marked); search, tap to add and tap to remove; the tab follows; close. */
    @Test
    public void addAndRemoveWorldClockFromTheList() {
        resetClocks();
        ActivityController<HomeActivity> home = home(Intent.ACTION_MAIN);
        ClockFragment tab = find(home.get().getSupportFragmentManager(), ClockFragment.class);
        ClockAddFragment add = openAdd(tab);
        // The home screen leaves the foreground as the add screen covers it; its clock tab
        // fragment stays and is read later to see that it follows each change.
        home.pause().stop();

        List<View> rows = rows(add.recyclerView, R.id.item_check_icon);
        // All 36 cities are listed; the three defaults come first in no fixed order among
        // themselves, so they are compared as a set, and only they carry the chosen icon.
        assertEquals(36, rows.size());
        assertEquals(new HashSet<>(Arrays.asList("New York", "London", "Shanghai")), new HashSet<>(names(rows.subList(0, 3))));
        for (int i = 0; i < rows.size(); i++) assertEquals(i < 3 ? CHOSEN : NOT_CHOSEN, icon(rows.get(i)));

        rows = search(add, "tok");
        assertEquals(Arrays.asList("Tokyo"), names(rows));
        // Tapping an unchosen row's check icon adds the city: the icon turns chosen, the database
        // holds Tokyo and the tab shows its card once the main looper runs.
        rows.get(0).findViewById(R.id.item_check_icon).performClick();
        idle(100);
        assertEquals(CHOSEN, icon(rows.get(0)));
        assertTrue(chosenInDatabase().contains("Tokyo"));
        assertTrue(names(rows(tab.recyclerView, R.id.world_clock_name)).contains("Tokyo"));

        // A second tap on the same row removes the city, and the database and the tab drop it.
        rows.get(0).findViewById(R.id.item_check_icon).performClick();
        idle(100);
        assertEquals(NOT_CHOSEN, icon(rows.get(0)));
        assertFalse(chosenInDatabase().contains("Tokyo"));
        assertFalse(names(rows(tab.recyclerView, R.id.world_clock_name)).contains("Tokyo"));

        add.requireView().findViewById(R.id.clean).performClick();
        assertTrue(add.requireActivity().isFinishing());
    }

    /** Search by part of the name, any case; chosen matches first; no match shows no rows; empty shows all. */
    @Test
    public void searchFiltersByNameWithChosenFirst() {
        resetClocks();
        ClockAddFragment add = openAdd(find(home(Intent.ACTION_MAIN).get().getSupportFragmentManager(), ClockFragment.class));
        // Upper-case "LON" still matches London, so matching ignores case.
        assertEquals(Arrays.asList("London"), names(search(add, "LON")));
        List<View> rows = search(add, "on");
        // London, a default clock, comes first with the chosen icon, followed by the unchosen
        // matches.
        assertEquals(Arrays.asList("London", "Honolulu", "Hong Kong", "Toronto"), names(rows));
        assertEquals(CHOSEN, icon(rows.get(0)));
        assertEquals(NOT_CHOSEN, icon(rows.get(1)));
        assertEquals(0, search(add, "xyz").size());
        assertEquals(36, search(add, "").size());

        // A rotation recreates the screen: the restored page keeps the typed text, with no new page over it.
        search(add, "tok");
        // recreate destroys and rebuilds the activity as a configuration change would, so the old
        // fragment is gone and must be found again.
        addScreen.recreate();
        idle(100);
        add = find(addScreen.get().getSupportFragmentManager(), ClockAddFragment.class);
        assertEquals("tok", ((EditText) add.requireView().findViewById(R.id.search_edit)).getText().toString());
        assertEquals(Arrays.asList("Tokyo"), names(search(add, "tok")));
    }

    /** Removing a default clock and adding it back: database, tab and list agree, never twice; they hold after reopening. */
    @Test
    public void toggledClocksStayInStepWithoutDuplicates() {
        resetClocks();
        ActivityController<HomeActivity> home = home(Intent.ACTION_MAIN);
        ClockFragment tab = find(home.get().getSupportFragmentManager(), ClockFragment.class);
        ClockAddFragment add = openAdd(tab);
        // The same check-icon view is tapped twice: first it removes the default London clock,
        // then it adds it back.
        View london = search(add, "london").get(0).findViewById(R.id.item_check_icon);
        london.performClick();
        idle(100);
        // With London removed, the database keeps the other two defaults in this order and the tab
        // shows the same names in the same order.
        assertEquals(Arrays.asList("Shanghai", "New York"), chosenInDatabase());
        assertEquals(chosenInDatabase(), names(rows(tab.recyclerView, R.id.world_clock_name)));
        london.performClick();
        idle(100);
        // Adding London back stores it once and shows it once, and ClockManager again holds three
        // clocks.
        assertEquals(1, java.util.Collections.frequency(chosenInDatabase(), "London"));
        assertEquals(1, java.util.Collections.frequency(names(rows(tab.recyclerView, R.id.world_clock_name)), "London"));
        assertEquals(3, ClockManager.INSTANCE.getClocks().size());
        add.requireView().findViewById(R.id.clean).performClick();

        List<View> rows = rows(openAdd(tab).recyclerView, R.id.item_check_icon);
        assertEquals(new HashSet<>(chosenInDatabase()), new HashSet<>(names(rows.subList(0, 3))));
        // The recreated home screen rebuilds its tab, whose cards must still follow the database
        // order.
        home.recreate();
        idle(500);
        tab = find(home.get().getSupportFragmentManager(), ClockFragment.class);
        assertEquals(chosenInDatabase(), names(rows(tab.recyclerView, R.id.world_clock_name)));
    }
}
