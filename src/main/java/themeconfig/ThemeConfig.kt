package themeconfig

import app.theme3.ThemeManager
import util.AppPrefs

/**
 * Theme settings kept in the app preferences.
 */
class ThemeConfig(val version: Int) {

    // The theme color chosen in settings, saved under KEY_THEME.
    fun readTheme(): String = AppPrefs.sp?.getString("KEY_THEME", "theme_red") ?: "theme_red"

    // The custom fonts can be used only when the app ships them under assets/fonts.
    fun isReady(): Boolean = ThemeManager.context.assets.list("fonts")?.isNotEmpty() == true
}
