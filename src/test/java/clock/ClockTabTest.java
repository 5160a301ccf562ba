/*
 * Checks the clock tab against the device clock: the digital and analog local time, one card per
 * world clock in 12- and 24-hour formats, the refresh when a new minute or hour is seen, and each
 * card's offset label and day or night icon. Expected times are formatted in the zone looked up by
 * each card's shown name, and are accepted at either the moment the test began or now.
 */
package clock;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.fragment.ClockFragment;
import com.caldazo.disney.manager.TimerRegistry;
import com.caldazo.walkr.theme.ThemeIcon;
import host.Activities;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static clock.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ClockTabTest {
    @After
    public void destroyStarted() {
        Activities.destroyAll();
    }

    private static final Map<String, String> ZONES = new HashMap<>();
    static {
        // Names and zones are laid out flat and the loop steps by two, so i = 0 maps "New York" to
        // "America/New_York".
        String[] pairs = {"New York", "America/New_York", "London", "Europe/London", "Shanghai", "Asia/Shanghai",
                "Tokyo", "Asia/Tokyo", "Honolulu", "Pacific/Honolulu", "Kolkata", "Asia/Kolkata", "Abu Dhabi", "Asia/Dubai"};
        for (int i = 0; i < pairs.length; i += 2) ZONES.put(pairs[i], pairs[i + 1]);
    }

    private static ClockFragment clockTab() {
        return find(home(Intent.ACTION_MAIN).get().getSupportFragmentManager(), ClockFragment.class);
    }

    /** Local time (digital, AM/PM) and a card per default clock; the 24-hour setting reformats both. */
    @Test
    public void clockTabShowsLocalTimeAndWorldClocksInBothFormats() {
        // Taken before the screen is built; isTime also tries the current time, so a minute
        // turning mid-test still passes.
        long since = System.currentTimeMillis();
        resetClocks();
        ClockFragment tab = clockTab();
        View root = tab.requireView();
        String local = TimeZone.getDefault().getID();
        // resetClocks turned the 24-hour setting off, so the time and its AM/PM label read in the
        // "hh:mm a" pattern.
        assertTrue(isTime(text(root, R.id.digit_time) + " " + text(root, R.id.digit_am), local, "hh:mm a", since));
        assertTrue(isTime(text(root, R.id.digit_week) + " " + text(root, R.id.digit_day), local, "EEEE MMMM d, yyyy", since));
        assertTrue(isTime(hands(root), local, "K:m", since));
        List<View> cards = rows(tab.recyclerView, R.id.world_clock_name);
        assertEquals(new HashSet<>(Arrays.asList("New York", "London", "Shanghai")), new HashSet<>(names(cards)));
        for (View card : cards) {
            String zone = ZONES.get(text(card, R.id.world_clock_name));
            assertTrue(isTime(text(card, R.id.world_clock_time) + " " + text(card, R.id.clock_am), zone, "hh:mm a", since));
            assertTrue(isTime(hands(card), zone, "K:m", since));
        }

        // Switching to 24-hour and running the main looper 100 ms must reformat every time as
        // "HH:mm" and hide each AM/PM label.
        Config.INSTANCE.set24Hour(true);
        idle(100);
        assertTrue(isTime(text(root, R.id.digit_time), local, "HH:mm", since));
        assertFalse(visible(root, R.id.digit_am));
        for (View card : rows(tab.recyclerView, R.id.world_clock_name)) {
            assertTrue(isTime(text(card, R.id.world_clock_time), ZONES.get(text(card, R.id.world_clock_name)), "HH:mm", since));
            assertFalse(visible(card, R.id.clock_am));
        }
    }

    /** A new minute redraws the times, a new hour the AM/PM labels (the tick MainApplication posts). */
    @Test
    public void newMinuteAndHourRefreshTheClocks() {
        long since = System.currentTimeMillis();
        resetClocks();
        ClockFragment tab = clockTab();
        View root = tab.requireView();
        // The cards are collected before their text is blanked and the same views are checked
        // afterwards; "--" matches no time, so a pass proves the tick rewrote them.
        List<View> cards = rows(tab.recyclerView, R.id.world_clock_name);
        ((TextView) root.findViewById(R.id.digit_time)).setText("--");
        ((TextView) root.findViewById(R.id.digit_am)).setText("--");
        for (View card : cards) {
            ((TextView) card.findViewById(R.id.world_clock_time)).setText("--");
            ((TextView) card.findViewById(R.id.clock_am)).setText("--");
        }
        TimerRegistry.lastMinute = -1; // the minute and hour last seen by the tick
        TimerRegistry.lastHour = -1;
        // With both at -1 the next tick sees a new minute and hour; 1.1 seconds of simulated
        // main-looper time lets that tick run.
        idle(1100);
        assertTrue(isTime(text(root, R.id.digit_time) + " " + text(root, R.id.digit_am), TimeZone.getDefault().getID(), "hh:mm a", since));
        for (View card : cards) {
            String zone = ZONES.get(text(card, R.id.world_clock_name));
            assertTrue(isTime(text(card, R.id.world_clock_time) + " " + text(card, R.id.clock_am), zone, "hh:mm a", since));
        }
    }

    /** Offset from the device's zone (sign, hours, half hours, local) and day 06:00-17:59 / night. */
    @Test
    public void cardsShowOffsetFromLocalAndDayOrNight() {
        TimeZone saved = TimeZone.getDefault();
        // The device zone becomes Kolkata, UTC+5:30, and finally restores it because the default
        // zone is shared by the whole JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            for (String zone : new String[] {"Asia/Tokyo", "Pacific/Honolulu", "Asia/Kolkata", "Asia/Dubai"}) {
                // These go into the database before resetClocks reloads ClockManager from it,
                // giving seven cards: the three defaults plus these four.
                Config.dbHelper.insertClock(Config.dbHelper.findWorldClockByZone(zone));
            }
            long since = System.currentTimeMillis();
            resetClocks();
            Map<String, String> offsets = new HashMap<>();
            // From Kolkata's +5:30: Tokyo +9 gives +3h30m, Honolulu -10 gives -15h30m, Dubai's +4
            // gives -1h30m, Shanghai +8 gives +2h30m, and the same zone shows "+0 Local"; London
            // and New York are left out, as their offsets shift with daylight saving time.
            offsets.put("Tokyo", "+3h30m");
            offsets.put("Honolulu", "-15h30m");
            offsets.put("Kolkata", "+0 Local");
            offsets.put("Abu Dhabi", "-1h30m");
            offsets.put("Shanghai", "+2h30m");
            List<View> cards = rows(clockTab().recyclerView, R.id.world_clock_name);
            assertEquals(7, cards.size());
            for (View card : cards) {
                String name = text(card, R.id.world_clock_name);
                if (offsets.containsKey(name)) assertEquals(name, offsets.get(name), text(card, R.id.timezone_name));
                int icon = ((ThemeIcon) card.findViewById(R.id.item_day)).getImageResId();
                // The hour may turn between since and this check, so either instant's icon is
                // accepted.
                assertTrue(name, icon == dayIcon(ZONES.get(name), since) || icon == dayIcon(ZONES.get(name), System.currentTimeMillis()));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** The analog face read back as "hour:minute" (hour 0-11). */
    private static String hands(View face) {
        float hour = face.findViewById(R.id.clock_hour).getRotation(), minute = face.findViewById(R.id.clock_minute).getRotation();
        // Rotation 0 reads as hour 3 and minute 15: an hour hand at 60 gives (60 + 90) / 30 = 5
        // and a minute hand at 120 gives (120 + 90) / 6 = 35, so "5:35", the unpadded form "K:m"
        // produces.
        return (int) ((hour + 90) / 30) % 12 + ":" + (int) ((minute + 90) / 6);
    }

    private static int dayIcon(String zone, long at) {
        int hour = Instant.ofEpochMilli(at).atZone(ZoneId.of(zone)).getHour();
        // Hours 6 through 17 in the zone are day; 18:00 already gets the night icon.
        return hour >= 6 && hour < 18 ? R.drawable.ic_ui_day : R.drawable.ic_ui_night;
    }
}
