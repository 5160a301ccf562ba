/*
 * ThemeRectLinearLayout subtype that only forwards the inflation constructor and adds no behavior.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;

public final class ThemeTabSwitch extends ThemeRectLinearLayout {
    public ThemeTabSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
