/*
 * Creates one widget for each of four providers through Robolectric's widget manager, then for
 * each sets the device clock, takes its view and checks the time, date and weekday texts. It then
 * taps the widget's accent view and checks that the started intent opens HomeActivity on its first
 * page even though the saved tab points elsewhere.
 */
package clock;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.R;
import com.caldazo.disney.widget.WidgetCircleBlack;
import com.caldazo.disney.widget.WidgetCircleWhite;
import com.caldazo.disney.widget.WidgetQuietBlack;
import com.caldazo.disney.widget.WidgetSimpleWhite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.Activities;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static clock.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @After
    public void destroyStarted() {
        Activities.destroyAll();
    }

    /** Each widget, updated as the system does, shows the time and date; a tap opens HomeActivity on the clock tab. */
    @Test
    public void widgetsShowTimeAndDateAndOpenTheClockTab() {
        Application app = RuntimeEnvironment.getApplication();
        // The expected pattern follows the system 24-hour setting as DateFormat reports it; in
        // 12-hour form "h:mm" shows 14:07 as "2:07".
        DateTimeFormatter format = DateTimeFormatter.ofPattern(android.text.format.DateFormat.is24HourFormat(app) ? "HH:mm" : "h:mm");
        int hour = 14;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each entry pairs a provider class with the layout it is created with; the white and
        // black variants of a design share one layout.
        Object[][] families = {{WidgetSimpleWhite.class, R.layout.widget_ui_clock}, {WidgetQuietBlack.class, R.layout.widget_ui_clock},
                {WidgetCircleWhite.class, R.layout.widget_ui_circle}, {WidgetCircleBlack.class, R.layout.widget_ui_circle}};
        int[] ids = new int[families.length];
        for (int i = 0; i < families.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) families[i][0];
            ids[i] = widgets.createWidget(provider, (Integer) families[i][1]);
        }
        for (int id : ids) {
            // The device's clock: Tuesday 5 March 2024, a later hour for each widget.
            LocalDateTime now = LocalDateTime.of(2024, 3, 5, hour++, 7);
            // hour++ moves each widget to the next hour, 14:07, then 15:07, 16:07 and 17:07, so a
            // time left over from the previous widget cannot pass.
            SystemClock.setCurrentTimeMillis(now.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            // The visibility method called next is not public on View, so it is reached by
            // reflection with its boolean parameter.
            View widget = widgets.getViewFor(id);
            // The launcher shows the widget: its clocks start ticking.
            ReflectionHelpers.callInstanceMethod(View.class, widget, "dispatchVisibilityAggregated",
                    ReflectionHelpers.ClassParameter.from(boolean.class, true));
            assertEquals(format.format(now), text(widget, R.id.widget_ui_time));
            assertEquals("Mar 5", text(widget, R.id.widget_ui_date));
            assertEquals("Tue", text(widget, R.id.widget_ui_weekday));

            // performClick returns true only when a click listener ran, so this fails if the
            // accent view has no click action.
            assertTrue(widget.findViewById(R.id.widget_ui_accent).performClick());
            Intent click = shadowOf(app).getNextStartedActivity();
            assertNotNull("widget " + id + " opens nothing", click);
            ResolveInfo target = app.getPackageManager().resolveActivity(click, 0);
            assertEquals(HomeActivity.class.getName(), target.activityInfo.name);
            // The saved tab is set to the stopwatch and written synchronously by commit, so
            // finding page 0 below shows that the widget's intent itself chose the clock tab.
            app.getSharedPreferences("com.caldazo.disney", 0).edit().putString("KEY_CURRENT_TAB", "TAB_STOPWATCH").commit();
            // The intent is made explicit with the resolved class before the activity is built
            // from it; tracking lets the @After hook destroy it.
            HomeActivity home = Activities.track(Robolectric.buildActivity(HomeActivity.class, click.setClassName(app, target.activityInfo.name)).setup()).get();
            idle(100);
            assertEquals(0, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        }
    }
}
