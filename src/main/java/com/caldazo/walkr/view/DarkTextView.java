package com.caldazo.walkr.view;

import app.theme3.ThemeManager;

import com.caldazo.walkr.theme.ThemeTextView;

public final class DarkTextView extends ThemeTextView {
    public boolean disableDark;

    /**
     * Colour mode 0 only when dark mode is on and dark is not disabled. Mode 5 in every other case.
     */
    @Override
    public final void onThemeChanged(boolean isDarkMode) {
        if (isDarkMode && !this.disableDark) {
            this.setColorMode(0);
        } else {
            this.setColorMode(5);
        }

    }

    /**
     * Applies at once from ThemeManager.darkMode instead of waiting for the next theme change.
     */
    public final void setDisableDark(boolean disableDark) {
        this.disableDark = disableDark;
        if (ThemeManager.INSTANCE.getDarkMode() && !disableDark) {
            this.setColorMode(0);
        } else {
            this.setColorMode(5);
        }

    }

    protected DarkTextView() {
        super(null, null);
    }
}
