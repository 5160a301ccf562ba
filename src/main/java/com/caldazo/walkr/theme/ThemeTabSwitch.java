package com.caldazo.walkr.theme;

/**
 * Tab switch built on ThemeRectLinearLayout, adding no behaviour of its own.
 */
public final class ThemeTabSwitch extends ThemeRectLinearLayout {
    protected ThemeTabSwitch() {
        super(null, null);
    }
}
