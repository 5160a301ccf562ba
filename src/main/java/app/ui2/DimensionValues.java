/*
 * Converts many dp sizes to pixels once, when the class is first loaded, using the system display
 * metrics, and exposes three results as dimen10, dimen16 and dimen24. Most results pass through
 * AppPrefs.round, while dimen16 comes from DisplayUtil.toPixel.
 */
package app.ui2;

import android.content.res.Resources;
import android.util.TypedValue;

import util.AppPrefs;
import util.DisplayUtil;

/**
 * Being abstract, the class can't be instantiated; callers read its static fields directly, as in
 * DimensionValues.dimen24.
 */
public abstract class DimensionValues {
    /**
     * As static final fields, each must be assigned exactly once inside the static block, and its
     * value then stays fixed for as long as the class is loaded, even if the display metrics
     * change later.
     */
    public static final int dimen10;
    public static final int dimen16;
    public static final int dimen24;

    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP.
    static {
        // applyDimension returns dp times density as a float. For example, 8 dp at density 2.75
        // gives 22.0, which is then passed to AppPrefs.round.
        AppPrefs.round(TypedValue.applyDimension(1, 8, Resources.getSystem().getDisplayMetrics()));
        // If any of these calls throws, class initialization fails with
        // ExceptionInInitializerError, and every later use of DimensionValues then fails with
        // NoClassDefFoundError.
        AppPrefs.round(TypedValue.applyDimension(1, 4, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 6, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 52, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 28, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 20, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics()));
        // Uses the same conversion as the lines around it, but this result is stored: 24 dp at
        // density 3.0 gives 72.0 before AppPrefs.round.
        dimen24 = AppPrefs.round(TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 8, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 240, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 30, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 14, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 42, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 48, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 20, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 14, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 48, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 180, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 10, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 14, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 40, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 30, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 10, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 14, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 40, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 12, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 32, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 10, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 44, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 14, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 48, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics()));
        // These calls skip AppPrefs.round, so each one yields the raw float, for example 12 dp at
        // density 2.5 gives 30.0.
        TypedValue.applyDimension(1, 12, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(1, 14, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(1, 4, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(1, 24, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(1, 20, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(1, 28, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(1, 32, Resources.getSystem().getDisplayMetrics());
        TypedValue.applyDimension(1, 40, Resources.getSystem().getDisplayMetrics());
        AppPrefs.round(TypedValue.applyDimension(1, 8, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 2, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 4, Resources.getSystem().getDisplayMetrics()));
        AppPrefs.round(TypedValue.applyDimension(1, 6, Resources.getSystem().getDisplayMetrics()));
        // At density 2.0, 10 dp gives 20.0 before AppPrefs.round is applied.
        dimen10 = AppPrefs.round(TypedValue.applyDimension(1, 10, Resources.getSystem().getDisplayMetrics()));
        // This value is produced by DisplayUtil.toPixel; its conversion follows that helper.
        dimen16 = DisplayUtil.toPixel(1, 16);
    }
}
