package com.caldazo.walkr.theme;

/**
 * Tab bar contracts.
 */
public final class TabBar {
    /** Gives the icon drawable of each tab. */
    public interface IconProvider {
        int getIconId(int position);
    }
}
