package util

import android.content.SharedPreferences

/**
 * The app's SharedPreferences, set by MainApplication, and a rounding helper.
 * While sp is null, reads give 0 and writes are dropped.
 */
object AppPrefs {
    @JvmField
    var sp: SharedPreferences? = null

    @JvmStatic
    fun getLong(key: String): Long = sp?.getLong(key, 0L) ?: 0L

    @JvmStatic
    fun putLong(key: String, value: Long) {
        sp?.edit()?.putLong(key, value)?.apply()
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        sp?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun round(value: Float): Int = Math.round(value)
}
