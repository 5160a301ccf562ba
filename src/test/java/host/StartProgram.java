package host;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host side of a start: resolves the launcher activity from the manifest, launches it as the system
 * does (optionally with a launch action, -Dstart.action=open_timer, and in night mode, -Dstart.night=true),
 * lets it run for a few seconds, then takes the steps given in -Dstart.taps, in order: a text taps the view
 * showing it, id:name taps the view with that id, type:text types into the field shown, wait:N lets N
 * seconds pass, restart closes the app and starts it again. A screen a step starts is opened as the system does, through the manifest. It
 * writes a PNG of the screen to target/screen.png and prints the texts shown. It creates none of the program's classes. As the device's
 * media player, it describes each raw sound of the app as a 30-second clip. It repeats animators as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = StartProgram.RepeatingValueAnimator.class)
public class StartProgram {
    /** Lets an animator repeat as often as it asks, as a device does: no shadowed setRepeatCount caps INFINITE.
     *  The frames come as the clock passes (the choreographer paused), so that idling ends. */
    @Implements(ValueAnimator.class)
    public static class RepeatingValueAnimator {
    }

    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.night")) { // the system switches to night mode, and tells the app
            RuntimeEnvironment.setQualifiers("+night");
            RuntimeEnvironment.getApplication().onConfigurationChanged(context.getResources().getConfiguration());
        }
        for (java.lang.reflect.Field raw : Class.forName(context.getPackageName() + ".R$raw").getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName()
                    + "/" + raw.getInt(null)), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        Uri alarm = Uri.parse("content://media/internal/audio/media/1"); // the device's alarm sound
        Settings.System.putString(context.getContentResolver(), Settings.System.ALARM_ALERT, alarm.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, alarm), new ShadowMediaPlayer.MediaInfo(3000, 0));
        String action = System.getProperty("start.action", "");
        Intent intent = new Intent(action.isEmpty() ? Intent.ACTION_MAIN : action)
                .setComponent(launcher(context));
        ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(launch(intent));
        idle(3000);
        for (String step : System.getProperty("start.taps", "").split(",")) {
            if (step.isEmpty()) continue;
            Activity current = screens.peek().get();
            View root = current.getWindow().getDecorView();
            boolean done = false;
            if (step.equals("restart")) {
                while (!screens.isEmpty()) screens.pop().pause().stop().destroy();
                screens.push(launch(new Intent(Intent.ACTION_MAIN).setComponent(launcher(context))));
                done = true;
            } else if (step.startsWith("wait:")) {
                for (int i = Integer.parseInt(step.substring(5)); i > 0; i--) {
                    Thread.sleep(1000);
                    idle(1000);
                }
                done = true;
            } else if (step.startsWith("type:")) {
                EditText edit = find(root, EditText.class, null, 0);
                if (edit != null) edit.setText(step.substring(5));
                done = edit != null;
            } else {
                View view = step.startsWith("id:")
                        ? find(root, View.class, null, context.getResources().getIdentifier(step.substring(3), "id", context.getPackageName()))
                        : find(root, TextView.class, step, 0);
                while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                done = view != null && view.performClick();
            }
            System.out.println((done ? "did: " : "not found: ") + step);
            idle(1000);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                screens.push(launch(next));
                System.out.println("opened: " + screens.peek().get().getClass().getName());
                idle(1000);
            }
            while (screens.size() > 1 && screens.peek().get().isFinishing()) {
                System.out.println("closed: " + screens.pop().get().getClass().getName());
            }
        }
        Activity activity = screens.peek().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started with action " + intent.getAction() + "; showing " + activity.getClass().getName());
        System.out.println("Screen written to " + out.getAbsolutePath());
        printTexts(root);
    }

    private static ComponentName launcher(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        return new ComponentName(context, info.activityInfo.name);
    }

    /** Starts the activity that the manifest resolves the intent to, as the system does. */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type, String text, int id) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return null;
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))
                && (id == 0 || view.getId() == id)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
