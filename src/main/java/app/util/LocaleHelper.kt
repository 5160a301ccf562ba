/*
 * Tracks the app's chosen locale and applies a language tag such as "pt-BR" to a Context's
 * resources. defaultLanguage is computed once from the device's first locale. setLocale resolves
 * the special and blank tags before building a Locale from the tag's parts.
 */
package app.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleHelper {
    var currentLocale = Locale.getDefault()
    /**
     * A device locale of English with country US yields "en-US"; a locale with no country yields
     * only the language code.
     */
    val defaultLanguage: String = run {
        val def = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.getDefault()
        } else {
            LocaleList.getDefault().get(0)
        }
        var lang = def.language
        if (def.country.isNotEmpty()) {
            lang += "-" + def.country
        }
        lang
    }

    init {
        val def: Locale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.getDefault()
        } else {
            LocaleList.getDefault().get(0)
        }

        def.displayLanguage
        def.displayCountry
    }


    fun setLocale(context: Context, lang: String): Context {
        var lang = lang
        if (lang.equals("system_language", ignoreCase = true)) {
            lang = defaultLanguage
        }
        if (lang.isBlank()) lang = "en"
        // Only the first two dash-separated parts are used; any further parts are ignored.
        val items = lang.split("-").toTypedArray<String>()
        currentLocale = if (items.size >= 2) Locale(items[0], items[1]) else if (items.size == 1) Locale(items[0]) else Locale.getDefault()
        var ctx: Context? = null
        val resources: Resources = context.resources
        val configuration: Configuration = resources.configuration
        // The passed context's Configuration is changed in place and then pushed through
        // updateConfiguration, so the old context also picks up the locale; on N and later a new
        // configuration context is returned as well.
        configuration.setLocale(currentLocale)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ctx = context.createConfigurationContext(configuration)
        } else {
            ctx = context
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return ctx!!
    }
}
