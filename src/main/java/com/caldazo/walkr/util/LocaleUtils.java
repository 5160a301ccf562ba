/*
 * Tracks the app's locale: the static block records the device's primary locale as a language or
 * language-country tag, and applyLanguage turns a tag into a Locale, writes it into the context's
 * resources and returns the context to use.
 */
package com.caldazo.walkr.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleUtils {
    public static final String DEFAULT_LANGUAGE;
    public static Locale currentLocale;

    static {
        String language;
        String country;
        Locale locale;
        // LocaleList exists only from API 24, so older versions read the single default locale
        // instead.
        if (Build.VERSION.SDK_INT < 24) {
            locale = Locale.getDefault();
        } else {
            locale = LocaleList.getDefault().get(0);
        }
        language = locale.getLanguage();
        country = locale.getCountry();
        // A locale with language en and country US gives "en-US", and one with an empty country
        // gives just "en".
        DEFAULT_LANGUAGE = country.isEmpty() ? language : language + "-" + country;
        if (Build.VERSION.SDK_INT < 24) {
            locale = Locale.getDefault();
        } else {
            locale = LocaleList.getDefault().get(0);
        }
        locale.getDisplayLanguage();
        locale.getDisplayCountry();
        // This starts as the JVM default and is replaced on each applyLanguage call.
        currentLocale = Locale.getDefault();
    }

    public static Context applyLanguage(Context context, String language) {
        String[] split;
        // The "system_language" marker, in any letter case, falls back to the device tag captured
        // at class load.
        if (language.equalsIgnoreCase("system_language")) {
            language = DEFAULT_LANGUAGE;
        }
        split = language.split("-");
        // Only the first two parts are used, so "pt-BR" gives Locale("pt", "BR") and "fr" gives
        // Locale("fr").
        currentLocale = split.length == 1 ? new Locale(split[0]) : new Locale(split[0], split[1]);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(currentLocale);
        // On API 24 and above a new configuration context is returned, while older versions return
        // the passed context and depend on updateConfiguration below.
        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createConfigurationContext(configuration);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
