/*
 * Starts PermissionActivity and UpgradeActivity directly, each with the extras its code reads, and
 * checks what each shows, starts and when it finishes. Every screen is built with Robolectric and
 * registered with Activities, so the @After hook destroys it. The intents a screen starts, and the
 * results it receives, go through its shadow, which records them instead of launching anything.
 */
package misc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caldazo.disney.R;
import com.caldazo.walkr.common.UpgradeActivity;
import com.caldazo.walkr.common.UpgradeModel;
import com.caldazo.walkr.view.PermissionActivity;

import host.Activities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens that no menu of the program opens, started with the intent and extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class KeptScreensTest {

    /**
     * Runs after each test, so neither screen outlives the test that started it.
     */
    @After
    public void destroyScreens() {
        Activities.destroyAll();
    }

    /**
     * The permission_name extra carries a Settings action. Because setup runs through resume, the
     * settings request has already been recorded when this returns.
     */
    private static PermissionActivity permission(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class).putExtra("permission_name", name);
        return Activities.track(Robolectric.buildActivity(PermissionActivity.class, intent)).setup().get();
    }

    @Test
    public void permissionScreenOpensTheNamedSettingsAndClosesOnTheirResult() {
        PermissionActivity activity = permission(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, request.intent.getAction());
        // The app-details settings page is asked for with this app's package: URI.
        assertEquals(Uri.parse("package:com.caldazo.disney"), request.intent.getData());
        // The screen stays open while waiting for the settings result.
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // Any result, even a canceled one, finishes the screen.
        assertTrue(activity.isFinishing());

        // usage access takes no package
        PermissionActivity usage = permission(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        Intent usageRequest = shadowOf(usage).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usageRequest.getAction());
        // Usage-access settings are requested with no data URI.
        assertNull(usageRequest.getData());
    }

    @Test
    public void promoScreenShowsTheAppPagesItsScreenshotsAndOpensTheStore() {
        // Three screenshot drawables, an icon, a title, a description, a detail line and a package
        // name. The three drawables account for the three indicator dots checked below.
        UpgradeModel model = new UpgradeModel(Arrays.asList(R.drawable.bg_clock, R.drawable.bg_mecha, R.drawable.bg_routine),
                R.drawable.icon_app_clock, "Flip Clock", "A clock that flips", "Big digits, day and night", "com.caldazo.only.flip.clock");
        // putExtra accepts the model, so UpgradeModel is Parcelable or Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class).putExtra("upgrade_model", model);
        UpgradeActivity activity = Activities.track(Robolectric.buildActivity(UpgradeActivity.class, intent)).setup().get();
        assertEquals("Flip Clock", ((TextView) activity.findViewById(R.id.upgrade_title)).getText().toString());
        assertEquals("A clock that flips", ((TextView) activity.findViewById(R.id.upgrade_desc)).getText().toString());
        assertEquals("Big digits, day and night", ((TextView) activity.findViewById(R.id.upgrade_detail)).getText().toString());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.indicator)).getChildCount());

        // the pager starts on the first screenshot and moves on every three seconds
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Taken modulo three, the screenshot count, so the check holds whichever multiple of three
        // the pager starts at.
        assertEquals(0, pager.getCurrentItem() % 3);
        // 3.1 s passes the three-second step once, moving the page from 0 to 1 modulo three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem() % 3);

        activity.findViewById(R.id.button_google).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page address is built from the model's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.caldazo.only.flip.clock", store.getDataString());

        activity.findViewById(R.id.button_cancel).performClick();
        // Cancel finishes the promo screen.
        assertTrue(activity.isFinishing());
    }
}
