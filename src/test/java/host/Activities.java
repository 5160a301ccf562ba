package host;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens a test started, destroyed after it, so that none stays bound to the program's shared flows in
 * later tests of the same JVM.
 */
public final class Activities {
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    public static <T extends ActivityController<?>> T track(T controller) {
        STARTED.add(controller);
        return controller;
    }

    public static void destroyAll() {
        for (ActivityController<?> c : STARTED) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        STARTED.clear();
    }
}
