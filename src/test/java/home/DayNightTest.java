/*
 * Starts the home screen under the night qualifier and checks the bar views, page background,
 * first tab title and system bar appearance against the night colours, then switches the
 * configuration to day and checks the day colours.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.WindowInsetsControllerCompat;

import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.R;
import com.caldazo.walkr.view.tab.HomeTabGrayLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.Activities;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DayNightTest {
    @After
    public void destroyStarted() {
        Activities.destroyAll();
    }


    /**
     * The status bar view, navigation bar view and view pager's parent must share one background
     * colour; lightBars true means both system bars are set to the light appearance.
     */
    private static void assertColours(Activity home, int background, int text, boolean lightBars) {
        assertEquals(background, ((ColorDrawable) home.findViewById(R.id.status_bar).getBackground()).getColor());
        assertEquals(background, ((ColorDrawable) home.findViewById(R.id.navigation_bar).getBackground()).getColor());
        assertEquals(background, ((ColorDrawable) ((View) home.findViewById(R.id.view_pager).getParent()).getBackground()).getColor());
        TextView title = ((HomeTabGrayLayout) home.findViewById(R.id.layout)).getTabContainer().getChildAt(0).findViewById(R.id.tab_item_text);
        assertEquals(text, title.getCurrentTextColor());
        WindowInsetsControllerCompat bars = new WindowInsetsControllerCompat(home.getWindow(), home.getWindow().getDecorView());
        assertEquals(lightBars, bars.isAppearanceLightStatusBars());
        assertEquals(lightBars, bars.isAppearanceLightNavigationBars());
    }

    /** Job 10: started in night mode the home screen and bars are dark; the system turning day re-themes them. */
    @Test
    @Config(qualifiers = "night")
    public void homeFollowsSystemNightMode() {
        Activity home = Activities.track(Robolectric.buildActivity(HomeActivity.class).setup()).get();
        // Lets startup work posted to the main looper run before the colours are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertColours(home, 0xFF202124, 0xFFCCCCCC, false);

        // The new qualifiers are then passed by hand to Application.onConfigurationChanged, which
        // forwards them to the component callbacks registered on the application; idle runs what
        // they post.
        RuntimeEnvironment.setQualifiers("+notnight");
        Application app = RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(app.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        assertColours(home, 0xFFFFFFFF, 0xFF3C424A, true);
    }
}
