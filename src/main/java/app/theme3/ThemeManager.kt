/*
 * Holds the app's current theme palette in global mutable fields and rebuilds it from a dark-mode
 * flag and a theme name. setTheme derives every color in one pass. notifyThemeChanged reads the
 * night-mode setting, applies it, then calls each registered Refreshable that is still alive.
 * Listeners are held weakly, so they can be collected without unregistering. getColor and
 * getVariantColor map small integer indexes onto the palette. app and config must be assigned
 * before theme calls or typeface loading.
 */
package app.theme3

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import app.ui2.AppSettings
import com.caldazo.disney.MainApplication
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.round
import themeconfig.ThemeConfig

object ThemeManager {
    lateinit var app: MainApplication
    var themeColor = 0
    var themeColorSoft = 0
    var themeColorDark = 0
    @JvmField
    var backgroundColor = 0
    @JvmField
    var cardColor = 0
    @JvmField
    var secondaryTextColor = 0
    var hintColor = 0
    var dividerColor = 0
    var shadowColor = 0
    lateinit var config: ThemeConfig
    var ready = false
    var darkMode = false
    var themeName = ""
    var systemTheme = false
    var savedTheme = ""

    @JvmField
    val listeners = CopyOnWriteArrayList<WeakReference<Refreshable>>()

    fun addListener(listener: Refreshable) {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: Refreshable) {
        // The loop walks a snapshot of the copy-on-write list, so removing inside it doesn't
        // disturb iteration; only the first matching entry is removed.
        for (ref in listeners) {
            val item = ref.get()
            if (item == listener) {
                listeners.remove(ref)
                break
            }
        }
    }

    val context: Context
        get() = app

    fun getColor(idx: Int): Int {
        return when (idx) {
            0 -> backgroundColor
            1 -> cardColor
            2 -> themeColor
            3 -> themeColorSoft
            4 -> themeColorDark
            5 -> secondaryTextColor
            6 -> hintColor
            7 -> dividerColor
            // Text color at 30% opacity
            8 -> (secondaryTextColor and 0x00FFFFFF) + (round(0.3F * 255).toInt() shl 24)
            else -> backgroundColor
        }
    }

    // The paired color of an index, used for pressed states.
    fun getVariantColor(idx: Int): Int {
        // Index 7 and any index outside 0 to 8 fall to the else branch and give themeColorDark.
        return when (idx) {
            0 -> cardColor
            1 -> themeColor
            2 -> themeColorDark
            3 -> themeColor
            4 -> themeColor
            5 -> hintColor
            6 -> secondaryTextColor
            8 -> secondaryTextColor
            else -> themeColorDark
        }
    }

    val typefaceCache = HashMap<String, Typeface>()
    fun getTypeface(font: String): Typeface {
        // Each asset path is loaded once and later calls return the cached Typeface; if
        // createFromAsset throws, nothing is cached.
        var tf = typefaceCache[font]
        if (tf == null) {
            tf = Typeface.createFromAsset(context.assets, font)
            typefaceCache[font] = tf
        }
        return tf
    }

    fun notifyThemeChanged() {
        // Fails early if the config has not been initialized
        config
        val nightMode = AppSettings.isNightMode()
        // The theme name is fixed here, so this path always applies the theme_red entry whatever
        // themeName held before.
        setTheme(nightMode, "theme_red")
        // Listeners run only after setTheme has rewritten every color field, so they read the new
        // palette.
        for (ref in listeners) {
            val item = ref.get()
            item?.onThemeChanged(darkMode)
        }
    }


    fun setTheme(isDarkMode: Boolean, newTheme: String) {
        // These three assignments happen before the config check below, so they take effect even
        // when that check throws.
        darkMode = isDarkMode
        AppSettings.nightModeFlow.value = isDarkMode
        themeName = newTheme
        // Fails early if the config has not been initialized
        config

        val colorTable: MutableMap<String, Int> = HashMap()
        colorTable["theme_yellow"] = -13184
        colorTable["theme_red"] = -587166
        colorTable["theme_green"] = -13387392
        colorTable["theme_purple"] = -1408804
        colorTable["theme_blue"] = -14319106
        colorTable["theme_orange"] = -31134
        var iColor = colorTable[newTheme]
        // An unknown theme name gets the same value as theme_green.
        if (iColor == null) iColor = -13387392

        themeColor = iColor
        themeColorSoft = iColor and 0x00FFFFFF or (round(255 * 0.3F).toInt() shl 24)
        // Each RGB channel is scaled by 0.75 and rounded while alpha is kept; a channel of 200
        // becomes 150 and one of 100 becomes 75.
        themeColorDark = Color.argb(
            Color.alpha(iColor),
            round(Color.red(iColor) * 0.75F).toInt(),
            round(Color.green(iColor) * 0.75F).toInt(),
            round(Color.blue(iColor) * 0.75F).toInt(),
        )
        backgroundColor = if (isDarkMode) 0xFF202124.toInt() else 0xFFFFFFFF.toInt()
        cardColor = if (isDarkMode) 0xFF131416.toInt() else 0xFFF2F5F9.toInt()
        secondaryTextColor = if (isDarkMode) 0xFFCCCCCC.toInt() else 0xFF3C424A.toInt()
        hintColor = if (isDarkMode) 0xFF888888.toInt() else 0xFF60707A.toInt()
        dividerColor = if (isDarkMode) 0xFF444444.toInt() else 0xFFBCC2CA.toInt()
        shadowColor = 0x0A000000
    }
}
