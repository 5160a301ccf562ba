/*
 * Holds the string keys and fixed values stored in the app's private SharedPreferences file, plus
 * typed get and put helpers over that file. Every accessor goes through getsSharedPreferences,
 * which opens the file once from the application context and caches it in a static field shared by
 * all Config instances. Writes use apply(), so the in-memory values update at once and reach disk
 * in the background. The THEME_, TAB_ and _STATE_ strings are the values stored under the matching
 * keys.
 */
package com.caldazo.disney.config;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    public static final String KEY_FIRST_STARTUP        = "KEY_FIRST_STARTUP";
    public static final String KEY_BAYMAX_THEME         = "KEY_BAYMAX_THEME";
    public static final String KEY_NOTIFY_ON            = "KEY_NOTIFY_ON";
    public static final String KEY_24_HOUR              = "KEY_24_HOUR";
    public static final String KEY_CURRENT_TAB          = "KEY_CURRENT_TAB";
    public static final String KEY_RATE_ENABLE          = "KEY_RATE_ENABLE";
    public static final String KEY_RATE_COUNTS          = "KEY_RATE_COUNTS";
    public static final String KEY_UPGRADE_ENABLE       = "KEY_UPGRADE_ENABLE";
    public static final String KEY_UPGRADE_COUNTS       = "KEY_UPGRADE_COUNTS";

    public static final String KEY_STOPWATCH_STATE      = "KEY_STOPWATCH_STATE";
    public static final String KEY_STOPWATCH_START      = "KEY_STOPWATCH_START";
    public static final String KEY_STOPWATCH_TIME       = "KEY_STOPWATCH_TIME";
    public static final String KEY_STOPWATCH_DURATION   = "KEY_STOPWATCH_DURATION";

    public static final String KEY_TIMER_STATE          = "KEY_TIMER_STATE";
    public static final String KEY_TIMER_CURSOR         = "KEY_TIMER_CURSOR";
    public static final String KEY_TIMER_PROGRESS       = "KEY_TIMER_PROGRESS";
    public static final String KEY_TIMER_TOTAL          = "KEY_TIMER_TOTAL";

    /**
     * Values stored under KEY_BAYMAX_THEME; THEME_AUTO is the default that getTheme returns.
     */
    public static final String THEME_AUTO               = "THEME_AUTO";
    public static final String THEME_DAY                = "THEME_DAY";
    public static final String THEME_NIGHT              = "THEME_NIGHT";

    /**
     * Values stored under KEY_CURRENT_TAB, which BaymaxHelper translates to and from HomeTabs
     * positions.
     */
    public static final String TAB_ALARM                = "TAB_ALARM";
    public static final String TAB_STOPWATCH            = "TAB_STOPWATCH";
    public static final String TAB_TIMER                = "TAB_TIMER";

    public static final String STOPWATCH_STATE_INIT     = "STOPWATCH_STATE_INIT";
    public static final String STOPWATCH_STATE_RUNNING  = "STOPWATCH_STATE_RUNNING";
    public static final String STOPWATCH_STATE_PAUSING  = "STOPWATCH_STATE_PAUSING";

    public static final String TIMER_STATE_INIT         = "TIMER_STATE_INIT";
    public static final String TIMER_STATE_RUNNING      = "TIMER_STATE_RUNNING";
    public static final String TIMER_STATE_PAUSING      = "TIMER_STATE_PAUSING";

    /**
     * Snooze lengths in milliseconds, e.g. 1000 * 5 * 60 = 300,000 ms for five minutes. Each
     * product fits in an int before being widened to long.
     */
    public static final long ALARM_SLEEP_5_M  = 1000 *  5 * 60;
    public static final long ALARM_SLEEP_10_M = 1000 * 10 * 60;
    public static final long ALARM_SLEEP_15_M = 1000 * 15 * 60;
    public static final long ALARM_SLEEP_30_M = 1000 * 30 * 60;

    /**
     * The package the upgrade prompt in BaymaxHelper opens in the store.
     */
    public static final String BAYMAX_PACKAGE_NAME      = "com.caldazo.baymax";

    private static final String BAYMAX_PREFERENCE_NAME  = "com.caldazo.disney";
    /**
     * A static cache: once set, later Config instances reuse it, and their own context is not
     * consulted.
     */
    private static SharedPreferences sSharedPreferences;
    /**
     * Used only the first time the preferences file is opened.
     */
    private Context context;
    public Config(Context context) {
        this.context = context;
    }

    public void putInt(String key, int value) {
        // apply() returns without waiting for the disk write, yet a read right after it already
        // sees the new value.
        SharedPreferences.Editor editor = getsSharedPreferences().edit().putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return getsSharedPreferences().getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getsSharedPreferences().edit().putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return getsSharedPreferences().getLong(key, defaultValue);
    }

    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = getsSharedPreferences().edit().putBoolean(key, value);
        editor.apply();
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return getsSharedPreferences().getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getsSharedPreferences().edit().putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return getsSharedPreferences().getString(key, defaultValue);
    }

    /**
     * 24-hour display is off unless a value has been stored.
     */
    public boolean get24Hour() {
        return getBoolean(KEY_24_HOUR, false);
    }

    /**
     * Notifications default to on when nothing is stored.
     */
    public boolean getNotifyOn() {
        return getBoolean(KEY_NOTIFY_ON, true);
    }

    public String getTheme() {
        return getsSharedPreferences().getString(Config.KEY_BAYMAX_THEME, Config.THEME_AUTO);
    }

    private SharedPreferences getsSharedPreferences() {
        // Opened lazily on first use. Going through the application context keeps the cached
        // handle from referring to a short-lived activity.
        if (sSharedPreferences == null){
            sSharedPreferences = context.getApplicationContext()
                    .getSharedPreferences(BAYMAX_PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }
}
