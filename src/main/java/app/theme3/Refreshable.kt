package app.theme3

/**
 * Told by ThemeManager when the theme changes, after the new colors are set.
 */
interface Refreshable {
    fun onThemeChanged(isDarkMode: Boolean)
}
