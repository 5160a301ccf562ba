package display

import android.content.ComponentCallbacks
import android.content.res.Configuration
import app.theme3.ThemeManager

/**
 * The system's night mode, which the theme follows at start and whenever it changes.
 */
object SystemTheme : ComponentCallbacks {

    fun detect(): Boolean =
        (ThemeManager.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Applies the system's night mode when it differs from the one last seen and tells the
     * listeners; otherwise a mode chosen in settings stays.
     */
    fun follow() {
        val night = detect()
        if (night == ThemeManager.systemTheme) return
        ThemeManager.systemTheme = night
        ThemeManager.setTheme(night, ThemeManager.themeName)
        for (ref in ThemeManager.listeners) {
            ref.get()?.onThemeChanged(night)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        follow()
    }

    override fun onLowMemory() {
    }
}
