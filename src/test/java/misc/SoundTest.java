/*
 * Robolectric tests for the sound catalogue's tiles and SoundManager's players. They check that
 * tapping a tile starts or stops its sound, that switching sounds releases the old players, and
 * that the two players cross-fade at each clip's end. Before each test, every catalogue sound is
 * registered with the MediaPlayer shadow as a CLIP-long clip. SoundManager is one shared instance,
 * so it is stopped both before and after each test. idle() moves the main looper clock in one
 * jump, while step() runs it task by task so that volumes can be read partway through a fade.
 */
package misc;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.SoundActivity;
import com.caldazo.disney.fragment.SoundFragment;
import com.caldazo.noise.SoundBean;
import com.caldazo.noise.SoundCatalog;
import com.caldazo.noise.SoundManager;
import com.caldazo.walkr.theme.ThemeIcon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.Activities;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.theme3.ThemeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * Length in ms given to every registered clip; the handover timings in the cross-fade test and
     * the long idle after a stop are counted from it.
     */
    static final int CLIP = 30000;
    /**
     * Catalogue order is tile order: assertShowsCatalogue checks that tile i shows entry i.
     */
    final List<SoundBean> sounds = SoundCatalog.sounds;

    @Before
    public void describeMedia() {
        // MediaPlayer.create(context, raw id) reads this data source under Robolectric.
        for (SoundBean s : sounds) {
            // The key is built the same way the player resolves a raw resource id; MediaInfo(CLIP,
            // 0) gives a CLIP ms duration with no preparation delay, so a player can start at
            // once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + s.soundIdRes), new ShadowMediaPlayer.MediaInfo(CLIP, 0));
        }
        // The shared manager may still hold players from an earlier test, so it is stopped before
        // each one begins.
        SoundManager.INSTANCE.stopSound();
    }

    @After
    public void stop() {
        SoundManager.INSTANCE.stopSound();
        // Tears down the activities the tests registered with Activities.track.
        Activities.destroyAll();
    }

    static void idle(long ms) {
        // idleFor runs every task due in the span, animation frames included, so any fade started
        // earlier finishes within the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper one task (or animation frame) at a time for ms, so a fade is seen midway. */
    static void step(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        // A next time of 0 means the queue is empty; otherwise each task due before end runs on
        // its own, and the clock moves to that task's time.
        for (long next; (next = looper.getNextScheduledTaskTime().toMillis()) != 0 && next <= end; ) looper.runOneTask();
        // idle() would run a started animation to its end at once, so only the quiet rest is idled.
        if (end > SystemClock.uptimeMillis()) looper.idleFor(Duration.ofMillis(end - SystemClock.uptimeMillis()));
    }

    /** Lays the list out tall enough for every tile and returns the tiles. */
    static List<View> tiles(RecyclerView list) {
        // A 20000 px exact height gives every one of the 19 tiles room, so each is bound as a
        // child; a screen-sized height would lay out only the visible ones.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> tiles = new ArrayList<>();
        // Child order matches adapter position here only because the list was never scrolled.
        for (int i = 0; i < list.getChildCount(); i++) tiles.add(list.getChildAt(i));
        return tiles;
    }

    static void assertBetween(float low, float high, float value) {
        // Both bounds are exclusive, so a fade stuck at 0 or 1 fails.
        assertTrue(value + " not in " + low + ".." + high, value > low && value < high);
    }

    /** Checks that only tile [playing] shows the playing colour (-1: none). */
    static void assertMarked(List<View> tiles, int playing) {
        for (int i = 0; i < tiles.size(); i++) {
            // Theme colour 2 marks the playing tile and 5 every other tile; with playing = -1 no
            // index matches, so all tiles must show 5.
            assertEquals("tile " + i, ThemeManager.INSTANCE.getColor(i == playing ? 2 : 5),
                    ((TextView) tiles.get(i).findViewById(R.id.sound_pad_name)).getCurrentTextColor());
        }
    }

    void assertShowsCatalogue(Activity activity, List<View> tiles) {
        // Assumes a catalogue of exactly 19 sounds.
        assertEquals(19, tiles.size());
        for (int i = 0; i < 19; i++) {
            View tile = tiles.get(i);
            assertEquals(activity.getString(sounds.get(i).nameRes), ((TextView) tile.findViewById(R.id.sound_pad_name)).getText().toString());
            assertEquals(sounds.get(i).iconRes, ((ThemeIcon) tile.findViewById(R.id.sound_pad_icon)).getImageResId());
        }
    }

    @Test
    public void soundTabPlaysTappedSoundAndStopsOnSecondTap() {
        FragmentActivity home = Activities.track(Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setAction("action_open_home")).setup()).get();
        idle(500);
        SoundFragment page = null;
        // The sound page sits one level down, inside a top-level fragment's child manager; if it
        // is not found, page stays null and the next line throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof SoundFragment) page = (SoundFragment) c;
        List<View> tiles = tiles(page.getRecyclerView());
        assertShowsCatalogue(home, tiles);
        assertMarked(tiles, -1);

        // Tile 1 is the rain sound, as the id check below shows.
        tiles.get(1).performClick();
        idle(100);
        assertEquals("sound_rain", SoundManager.INSTANCE.getCurrentId());
        assertTrue(SoundManager.INSTANCE.getPrimaryPlayer().isPlaying());
        assertMarked(tiles, 1);

        tiles.get(1).performClick();
        idle(100);
        // A second tap on the playing tile stops it, leaving no primary player.
        assertNull(SoundManager.INSTANCE.getPrimaryPlayer());
        assertMarked(tiles, -1);

        // Off and on again quickly, during the fade-in: the released players are left alone, as a device needs.
        tiles.get(1).performClick();
        // 1000 ms is still within the fade-in.
        step(1000);
        // EMULATE makes this shadow treat calls in a wrong state as a real player would, rather
        // than ignoring them.
        shadowOf(SoundManager.INSTANCE.getPrimaryPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Off and on again with no looper run in between.
        tiles.get(1).performClick();
        tiles.get(1).performClick();
        step(1000);
        assertTrue(SoundManager.INSTANCE.getPrimaryPlayer().isPlaying());
        assertMarked(tiles, 1);
    }

    @Test
    public void soundScreenFromTimerPageSwitchesSoundsAndCloses() {
        // The sound screen is reached from the timer page's bottom bar; Robolectric only records
        // the started intent, so the screen is built from it by hand.
        FragmentActivity home = Activities.track(Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setAction("open_timer")).setup()).get();
        idle(500);
        home.findViewById(R.id.bottom_bar_setting).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SoundActivity.class.getName(), started.getComponent().getClassName());
        SoundActivity screen = Activities.track(Robolectric.buildActivity(SoundActivity.class, started).setup()).get();
        idle(500);
        List<View> tiles = tiles(screen.getRecyclerView());
        assertShowsCatalogue(screen, tiles);

        // Switching: the first sound's players are released, the second one plays and is marked.
        tiles.get(0).performClick();
        idle(100);
        // Kept so its release can be checked after the switch.
        MediaPlayer first = SoundManager.INSTANCE.getPrimaryPlayer();
        tiles.get(2).performClick();
        idle(100);
        // END is the state a player reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("sound_campfire", SoundManager.INSTANCE.getCurrentId());
        assertTrue(SoundManager.INSTANCE.getPrimaryPlayer().isPlaying());
        assertMarked(tiles, 2);

        // Stop: both players released, none restarted by a pending handover, no mark.
        MediaPlayer second = SoundManager.INSTANCE.getSecondaryPlayer();
        tiles.get(2).performClick();
        // Two full clips cover any handover queued before the stop, so a leftover one would have
        // restarted a player by now.
        idle(CLIP * 2);
        assertEquals("", SoundManager.INSTANCE.getCurrentId());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(SoundManager.INSTANCE.getPrimaryPlayer());
        assertMarked(tiles, -1);

        screen.findViewById(R.id.app_header_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void crossFadeRaisesEachPlayerAndLowersItBeforeHandingOver() {
        // sound_spring: 5000 ms fade. Volumes are read from the players' shadows.
        SoundManager.INSTANCE.playSound(RuntimeEnvironment.getApplication(), "sound_spring");
        // After 100 ms of the 5000 ms fade-in, the first player is just above silence.
        step(100);
        ShadowMediaPlayer a = shadowOf(SoundManager.INSTANCE.getPrimaryPlayer());
        ShadowMediaPlayer b = shadowOf(SoundManager.INSTANCE.getSecondaryPlayer());
        assertEquals(ShadowMediaPlayer.State.STARTED, a.getState());
        assertTrue(a.getLeftVolume() < 0.05f);
        step(3000);
        // At 3100 ms into the fade, the volume is partway up.
        assertBetween(0.2f, 0.9f, a.getLeftVolume());
        step(3000);
        // At 6100 ms the fade-in has ended at full volume, and the second player is still idle.
        assertEquals(1f, a.getLeftVolume(), 0f);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, b.getState());

        // At CLIP - fade the second player starts from silence while the first fades out.
        step(CLIP - 5000 - 6100 + 3000);
        assertEquals(ShadowMediaPlayer.State.STARTED, b.getState());
        assertBetween(0.1f, 0.8f, a.getLeftVolume());
        assertBetween(0.2f, 0.9f, b.getLeftVolume());
        step(3000);
        // At 31000 ms that cross-fade, which ends at 30000 ms, is over.
        assertEquals(0f, a.getLeftVolume(), 0f);
        assertEquals(1f, b.getLeftVolume(), 0f);

        // The first player takes over again one clip minus one fade later.
        step(CLIP - 5000 - 3000);
        assertEquals(ShadowMediaPlayer.State.STARTED, a.getState());
        assertBetween(0.1f, 0.8f, b.getLeftVolume());

        // A sound without fade hands over only at its end.
        SoundManager.INSTANCE.playSound(RuntimeEnvironment.getApplication(), "sound_ticking");
        idle(10);
        ShadowMediaPlayer t = shadowOf(SoundManager.INSTANCE.getPrimaryPlayer());
        ShadowMediaPlayer u = shadowOf(SoundManager.INSTANCE.getSecondaryPlayer());
        assertEquals(ShadowMediaPlayer.State.STARTED, t.getState());
        // 29910 ms in, the clip has not yet reached its 30000 ms end.
        idle(CLIP - 100);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, u.getState());
        // At 30110 ms the end has passed and the second player has taken over.
        idle(200);
        assertEquals(ShadowMediaPlayer.State.STARTED, u.getState());
    }
}
