/*
 * Checks that NavClickListener destinations 2 and 4 each start a screen of their own, and that
 * each screen shows its content and closes. navigate() clicks the listener inside a real home
 * activity, captures the intent it started, and then destroys that activity. Each test builds the
 * target screen from that intent, since Robolectric only records started activities and does not
 * launch them.
 */
package stopwatch;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.baymax.HomeActivity;
import com.caldazo.disney.R;
import com.caldazo.disney.presenter.timer.NavClickListener;
import com.caldazo.walkr.growth.GrowthAppActivity;
import com.caldazo.walkr.widget.WidgetGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens NavClickListener opens (destinations 2 and 4): each opens, shows its content and closes. */
@RunWith(RobolectricTestRunner.class)
public class NavScreensTest {

    private static void idle(long ms) {
        // Moves the main looper clock by ms and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks a view on the home screen's context with NavClickListener(destination); returns the intent it started. */
    private static Intent navigate(int destination) {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setAction("open_stopwatch");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, home).setup();
        // The listener starts activities from the view's context, so the view is created on the
        // home activity.
        View view = new View(c.get());
        view.setOnClickListener(new NavClickListener(destination));
        view.performClick();
        // The intent is read from the home activity's shadow before that activity is torn down.
        Intent started = shadowOf(c.get()).getNextStartedActivity();
        c.pause().stop().destroy(); // its stopwatch page would otherwise stay bound to the shared flows
        return started;
    }

    @Test
    public void growthAppsOpensListsAppsAndCloses() {
        Intent intent = navigate(2);
        assertEquals(GrowthAppActivity.class.getName(), intent.getComponent().getClassName());
        GrowthAppActivity activity = Robolectric.buildActivity(GrowthAppActivity.class, intent).setup().get();
        // 600 ms lets the entry animation finish, after which getEntered reports true and the
        // overlay is visible.
        idle(600);
        assertTrue(activity.getEntered());
        assertEquals(View.VISIBLE, activity.getOverlayView().getVisibility());
        RecyclerView list = activity.findViewById(R.id.growth_app_rv);
        assertEquals(11, list.getAdapter().getItemCount()); // space, nine app cards, footer
        // Position 1 is the first app card, since position 0 is the leading space.
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(activity.getString(R.string.growth_app_money_title), ((TextView) card.findViewById(R.id.text_title)).getText().toString());

        // a card's button opens that app's store page and closes the screen
        card.findViewById(R.id.button_card).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.caldazo.money.manager.bookkeeping.meow", store.getDataString());
        assertTrue(activity.isFinishing());

        // the close button and back slide the sheet out, then finish
        GrowthAppActivity second = Robolectric.buildActivity(GrowthAppActivity.class, intent).setup().get();
        idle(600);
        // With the list scrolled, a drag on the sheet's title moves the sheet by the drag.
        RecyclerView scrolled = second.findViewById(R.id.growth_app_rv);
        // Scrolling 300 px lets the list move back up, so the drag below tests the sheet rather
        // than a list already at its top.
        scrolled.scrollBy(0, 300);
        assertTrue(scrolled.canScrollVertically(-1));
        View title = second.getBannerView();
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // One down event, then moves at 20 px and 40 px below it, all 10 px inside the title's
        // left edge at half its height.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_MOVE, 40}}) {
            MotionEvent e = MotionEvent.obtain(0, 0, step[0], at[0] + 10, at[1] + title.getHeight() / 2f + step[1], 0);
            second.getWindow().getDecorView().dispatchTouchEvent(e);
        }
        // The sheet follows the last move: 40 px from the down point.
        assertEquals(40f, scrolled.getTranslationY(), 0f);
        second.findViewById(R.id.growth_app_close).performClick();
        idle(600);
        assertTrue(second.isFinishing());
        // A fresh screen, because the one above is already finishing.
        GrowthAppActivity third = Robolectric.buildActivity(GrowthAppActivity.class, intent).setup().get();
        idle(600);
        // Back goes through the dispatcher, as a system back press would; the idle lets the
        // slide-out finish.
        third.getOnBackPressedDispatcher().onBackPressed();
        idle(600);
        assertTrue(third.isFinishing());
    }

    @Test
    public void widgetGuideOpensShowsWidgetsAndCloses() {
        Intent intent = navigate(4);
        assertEquals(WidgetGuideActivity.class.getName(), intent.getComponent().getClassName());
        WidgetGuideActivity activity = Robolectric.buildActivity(WidgetGuideActivity.class, intent).setup().get();
        LinearLayout rows = activity.findViewById(R.id.widget_guide_list);
        // One row per widget preview, four in total.
        assertEquals(4, rows.getChildCount());
        assertEquals(activity.getString(R.string.widget_simple_white),
                ((TextView) rows.getChildAt(0).findViewById(R.id.widget_preview_name)).getText().toString());
        activity.findViewById(R.id.widget_guide_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
