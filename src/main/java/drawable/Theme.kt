/*
 * Holds the app-wide theme state: colors derived by applyTheme, the night-mode flag, a typeface
 * cache and weak listener references. config and context are lateinit and must be assigned before
 * applyTheme or getTypeface, or reading them throws. The color fields stay 0 until applyTheme
 * runs. getColor and getVariantColor read these fields at call time, so a color fetched before a
 * theme change keeps the old value.
 */
package drawable

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.media.session.g_2
import appconfig.AppConfig
import com.caldazo.baymax.R
import com.caldazo.disney.MainApplication
import palette.Palette
import util.ResourceUtil
import java.lang.ref.WeakReference

object Theme {
    lateinit var config: AppConfig
    lateinit var context: MainApplication
    var themeColor = 0
    var translucentColor = 0
    var darkThemeColor = 0
    var primaryColor = 0
    var primaryDarkColor = 0
    var textColor = 0
    var textSecondaryColor = 0
    var textHintColor = 0
    var shadowColor = 0
    var nightMode = false
    var flag = false
    val listeners = ArrayList<WeakReference<ThemeListener>>()
    val typefaces = HashMap<String, Typeface>()
    var themeName = ""

    fun addListener(listener: ThemeListener) {
        // Only a WeakReference is stored, so registering does not by itself keep a listener from
        // being garbage collected.
        listeners.add(WeakReference(listener))
    }

    fun getAppContext(): Context {
        return context
    }

    // maps a color index to a color of the current theme
    fun getColor(colorIndex: Int, paletteIndex: Int): Int {
        return when (colorIndex) {
            0 -> primaryColor
            1 -> primaryDarkColor
            2 -> themeColor
            3 -> translucentColor
            4 -> darkThemeColor
            5 -> textColor
            6 -> textSecondaryColor
            7 -> textHintColor
            // Indices 8 and 10 keep the RGB bits of the source color and place a new alpha byte in
            // bits 24 to 31, computed from 0.3 * 255 = 76.5.
            8 -> (textColor and 0xffffff) + (g_2.r(0.3f * 255).toInt() shl 24)
            9 -> Palette.getColor(paletteIndex)
            10 -> (Palette.getColor(paletteIndex) and 0xffffff) + (g_2.r(0.3f * 255).toInt() shl 24)
            else -> primaryColor
        }
    }

    // maps a color index to its paired variant color
    fun getVariantColor(colorIndex: Int, paletteIndex: Int): Int {
        // Index 7 has no branch of its own and falls through to darkThemeColor.
        return when (colorIndex) {
            0 -> primaryDarkColor
            1 -> themeColor
            2 -> darkThemeColor
            3 -> themeColor
            4 -> themeColor
            5 -> textSecondaryColor
            6 -> textColor
            8 -> textColor
            9 -> Palette.getColor(paletteIndex)
            10 -> Palette.getColor(paletteIndex)
            else -> darkThemeColor
        }
    }

    fun removeListener(listener: ThemeListener) {
        // Removal matches by equals and stops at the first hit. Breaking right after remove keeps
        // the loop from advancing its iterator over the changed list, which would throw
        // ConcurrentModificationException.
        for (listenerWeakReference in listeners) {
            if (listenerWeakReference.get() == listener) {
                listeners.remove(listenerWeakReference)
                break
            }
        }
    }

    fun getTypeface(name: String): Typeface {
        // Each asset path is loaded once and cached, so later calls return the same Typeface. If
        // createFromAsset throws, nothing is cached.
        var typeface : Typeface? = typefaces[name]
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAppContext().assets, name)
            typefaces[name] = typeface
        }
        return typeface
    }

    fun applyTheme(isNight: Boolean, theme: String) {
        nightMode = isNight
        themeName = theme
        // A theme name missing from config.themeColors falls back to R.color.theme_green.
        val resId = config.themeColors[theme]
        val colorCode = if (resId != null) {
            ResourceUtil.getColor(getAppContext(), resId)
        } else {
            ResourceUtil.getColor(getAppContext(), R.color.theme_green)
        }
        themeColor = colorCode
        // translucentColor is themeColor's RGB with its alpha replaced the same way as getColor
        // index 8.
        translucentColor = (g_2.r(0.3f * 255).toInt() shl 24) + (colorCode and 0x00FFFFFF)

        // Alpha is kept and each RGB channel is scaled by 0.85, so a red of 200 enters g_2.r as
        // 170.
        darkThemeColor = Color.argb(Color.alpha(themeColor), g_2.r(Color.red(themeColor) * 0.85f).toInt(),
                g_2.r(Color.green(themeColor) * 0.85f).toInt(), g_2.r(Color.blue(themeColor) * 0.85f).toInt())

        primaryColor = config.dayNightColor(R.color.night_primary, R.color.day_primary, isNight)
        primaryDarkColor = config.dayNightColor(R.color.night_primary_dark, R.color.day_primary_dark, isNight)
        textColor = config.dayNightColor(R.color.night_text_color, R.color.day_text_color, isNight)
        textSecondaryColor = config.dayNightColor(R.color.night_text_secondary, R.color.day_text_secondary, isNight)
        textHintColor = config.dayNightColor(R.color.night_text_hint, R.color.day_text_hint, isNight)
        shadowColor = config.dayNightColor(R.color.night_shadow, R.color.day_shadow, isNight)
        config.dayNightColor(R.color.night_shadow_dark, R.color.day_shadow_dark, isNight)
    }
}
