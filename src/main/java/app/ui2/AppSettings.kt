/*
 * Reads and writes the app's language and night-mode preferences through AppPrefs.sp, falling back
 * to defaults whenever that preference store is null.
 */
package app.ui2

import android.content.res.Configuration
import androidx.core.content.edit
import app.theme3.ThemeManager
import app.util.LocaleHelper
import util.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

object AppSettings {
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    val listeners = ArrayList<Any?>()
    val nightModeFlow = MutableStateFlow(false)

    fun getLanguage(): String {
        val defaultLanguage = LocaleHelper.defaultLanguage
        // The default language is returned both when the store is null and when no language has
        // been saved.
        return AppPrefs.sp?.getString("KEY_PREFERENCE_LANGUAGE", defaultLanguage) ?: defaultLanguage
    }

    fun isNightMode(): Boolean {
        val enabled = AppPrefs.sp?.getBoolean("KEY_NIGHT_MODE", false) ?: false
        if (!enabled) return false

        val followSystem = AppPrefs.sp?.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false) ?: false
        // Night mode needs the saved flag on; then with followSystem off it is true, and with
        // followSystem on it is true only when the system configuration reports night mode.
        return !followSystem ||
            (ThemeManager.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    fun setNightMode(night: Boolean, followSystem: Boolean) {
        // The two flags are written in two separate edit blocks, each applied on its own.
        AppPrefs.sp?.edit {
            putBoolean("KEY_NIGHT_MODE", night)
        }
        AppPrefs.sp?.edit {
            putBoolean("KEY_NIGHT_MODE_BY_SYSTEM", followSystem)
        }
    }
}
