/*
 * Builds a themed Context for a view from its XML attributes. createThemedContext passes no extra
 * overlay attributes to createThemedContextWithOverlays. That method wraps the context in the
 * theme read through fallbackAttrs. It then layers the caller's overlay styles on top, and finally
 * android:theme or the second overlayAttrs entry.
 */
package app.theme2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import themed.ThemedContext;

public abstract class ThemeOverlay {
    public static final int[] overlayAttrs = { android.R.attr.theme, 2130969933 };
    public static final int[] fallbackAttrs = { 2130969491 };

    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return createThemedContextWithOverlays(defStyleAttr, defStyleRes, context, attrs, new int[0]);
    }

    // Wraps the context in the theme found in the attributes, then applies the overlay styles on top of it.
    public static Context createThemedContextWithOverlays(int defStyleAttr, int defStyleRes, Context context, AttributeSet attrs, int[] overlayIds) {
        TypedArray fallbackArray = context.obtainStyledAttributes(attrs, fallbackAttrs, defStyleAttr, defStyleRes);
        // A result of 0 means no theme is set, and the context is returned unchanged.
        int themeId = fallbackArray.getResourceId(0, 0);
        fallbackArray.recycle();

        // Comparing themeResId keeps the code from nesting a second wrapper that carries the same
        // theme.
        boolean alreadyThemed = (context instanceof ThemedContext) && ((ThemedContext) context).themeResId == themeId;
        if (themeId == 0 || alreadyThemed) {
            return context;
        }
        ThemedContext overlaid = new ThemedContext(context, themeId);

        int[] attrOverlays = new int[overlayIds.length];
        if (overlayIds.length > 0) {
            // The attributes are resolved against the original context, with the same default
            // style attribute and style resource as the theme lookup.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, overlayIds, defStyleAttr, defStyleRes);
            for (int i = 0; i < overlayIds.length; i++) {
                attrOverlays[i] = typedArray.getResourceId(i, 0);
            }
            typedArray.recycle();
        }
        // Unset overlay attributes resolve to 0 and are skipped, so for {styleA, 0} only styleA is
        // applied.
        for (int styleId : attrOverlays) {
            if (styleId != 0) {
                overlaid.getTheme().applyStyle(styleId, true);
            }
        }

        TypedArray overlayArray = context.obtainStyledAttributes(attrs, overlayAttrs);
        int androidOverlayId = overlayArray.getResourceId(0, 0);
        int materialOverlayId = overlayArray.getResourceId(1, 0);
        overlayArray.recycle();
        // android:theme takes precedence. The second attribute is used only when the first
        // resolves to 0, and it is applied last, so it overrides the earlier overlays.
        int overlayId = androidOverlayId != 0 ? androidOverlayId : materialOverlayId;
        if (overlayId != 0) {
            overlaid.getTheme().applyStyle(overlayId, true);
        }
        return overlaid;
    }
}
