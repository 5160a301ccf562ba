/*
 * Static helpers for app-wide behavior that reads and writes settings through the application's
 * Config: choosing the day or night theme, packing an alarm into a Bundle, showing custom toasts,
 * pacing the upgrade and rate prompts with stored call counters, and saving the selected home tab.
 * These methods reach the application through BaymaxApplication.getInstance(), so they can only
 * run once that instance exists. The prompt methods count their own calls in preferences, so how
 * often a dialog appears depends on how often callers invoke them.
 */
package com.caldazo.disney.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldazo.base.utils.GPUtil;
import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.adapter.HomeAdapter;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.ToastView;
import com.caldazo.walkr.view.WalkrAlertDialog;

import java.util.Calendar;

public class BaymaxHelper {
    /**
     * Must run before the activity inflates its views, because a theme set later does not restyle
     * views that already exist.
     */
    public static void setTheme(Activity activity) {
        // The translucent status bar is only requested on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        activity.setTheme(isDayTheme() ? R.style.Baymax_Theme_Day : R.style.Baymax_Theme_Night);
    }

    public static boolean isDayTheme() {
        String theme = BaymaxApplication.getInstance().getConfig().getTheme();
        boolean isDayTheme = true;
        switch (theme) {
            case Config.THEME_AUTO:
                // Auto mode follows the device clock. Hours 6 to 17 count as day, so 17:59 is day,
                // while 18:00 and 05:59 are night.
                int H = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                isDayTheme = H >= 6 && H < 18;
                break;
            case Config.THEME_DAY:
                isDayTheme = true;
                break;
            case Config.THEME_NIGHT:
                isDayTheme = false;
                break;
            // An unrecognized stored theme value keeps the day theme.
            default:
                break;
        }
        return isDayTheme;
    }

    /**
     * Packs an alarm into a Bundle under fixed alarm_* keys, and readers must use the same key
     * strings. Tag and close method travel as enum ordinals, so reordering those enums changes how
     * stored values are read.
     */
    public static Bundle buildAlarmArgs(BaymaxModel.AlarmInfo alarmInfo) {
        Bundle bundle = new Bundle();
        // Without an alarm, the defaults describe a new one: the current hour and minute, a
        // five-minute snooze, volume 50, life-alarm tag and default close method. It is enabled on
        // all seven days with vibration, uses the default ringtone and has stamp 0.
        if (alarmInfo == null) {
            Context context = BaymaxApplication.getInstance().getApplicationContext();
            BaymaxModel.Ringtone ringtone = AlarmHelper.getDefaultRingtone(context);
            Calendar calendar = Calendar.getInstance();
            int H = calendar.get(Calendar.HOUR_OF_DAY);
            int M = calendar.get(Calendar.MINUTE);
            bundle.putLong("alarm_stamp", 0);
            bundle.putLong("alarm_sleep", Config.ALARM_SLEEP_5_M);
            bundle.putInt("alarm_h", H);
            bundle.putInt("alarm_m", M);
            bundle.putInt("alarm_volume", 50);
            bundle.putInt("alarm_tag", BaymaxModel.AlarmTag.LIFE_ALARM.ordinal());
            bundle.putInt("alarm_method", BaymaxModel.AlarmCloseMethod.METHOD_DEFAULT.ordinal());
            bundle.putBoolean("alarm_open", true);
            bundle.putBoolean("alarm_sun", true);
            bundle.putBoolean("alarm_mon", true);
            bundle.putBoolean("alarm_tue", true);
            bundle.putBoolean("alarm_wed", true);
            bundle.putBoolean("alarm_thu", true);
            bundle.putBoolean("alarm_fri", true);
            bundle.putBoolean("alarm_sat", true);
            bundle.putBoolean("alarm_vibrate", true);
            bundle.putString("alarm_label", context.getString(R.string.alarm_clock));
            bundle.putString("alarm_ringtone_title", ringtone.title);
            bundle.putString("alarm_ringtone_uri", ringtone.uri.toString());
        } else {
            bundle.putLong("alarm_stamp", alarmInfo.stamp);
            bundle.putLong("alarm_sleep", alarmInfo.sleep);
            bundle.putInt("alarm_h", alarmInfo.H);
            bundle.putInt("alarm_m", alarmInfo.M);
            bundle.putInt("alarm_volume", alarmInfo.volume);
            bundle.putInt("alarm_tag", alarmInfo.tag);
            bundle.putInt("alarm_method", alarmInfo.closeMethod);
            bundle.putBoolean("alarm_open", alarmInfo.isOpen);
            bundle.putBoolean("alarm_sun", alarmInfo.sun);
            bundle.putBoolean("alarm_mon", alarmInfo.mon);
            bundle.putBoolean("alarm_tue", alarmInfo.tue);
            bundle.putBoolean("alarm_wed", alarmInfo.wed);
            bundle.putBoolean("alarm_thu", alarmInfo.thu);
            bundle.putBoolean("alarm_fri", alarmInfo.fri);
            bundle.putBoolean("alarm_sat", alarmInfo.sat);
            bundle.putBoolean("alarm_vibrate", alarmInfo.vibrate);
            bundle.putString("alarm_label", alarmInfo.label);
            bundle.putString("alarm_ringtone_title", alarmInfo.ringtone.title);
            bundle.putString("alarm_ringtone_uri", alarmInfo.ringtone.uri.toString());
            // Only this branch stores alarm_method_value, so a bundle built from null has no entry
            // for it.
            bundle.putString("alarm_method_value", alarmInfo.closeValue);
        }
        return bundle;
    }

    public static void showWarningToast(String content) {
        Context context = BaymaxApplication.getInstance().getApplicationContext();
        View toastView = ViewUtils.inflate(context, R.layout.toast_warning);
        TextView textView = (TextView) toastView.findViewById(R.id.toast_content);
        textView.setText(content);
        ToastView.showToast(context, toastView, 5 * 1000);
    }

    // 显示闹钟打开的提示
    public static void showAlarmToast(BaymaxModel.AlarmInfo alarmInfo) {
        // Closed alarms get no toast at all.
        if (!alarmInfo.isOpen) return;
        Context context = BaymaxApplication.getInstance().getApplicationContext();
        View toastView = ViewUtils.inflate(context, R.layout.toast_alarm_time);

        String alarmTime = AlarmHelper.getAlarmTime(alarmInfo);
        // An empty time string from AlarmHelper switches the toast to its alarm-off container
        // instead of showing a time.
        if (alarmTime.isEmpty()) {
            toastView.findViewById(R.id.alarm_on_container).setVisibility(View.INVISIBLE);
            toastView.findViewById(R.id.alarm_off_container).setVisibility(View.VISIBLE);
        } else {
            toastView.findViewById(R.id.alarm_on_container).setVisibility(View.VISIBLE);
            toastView.findViewById(R.id.alarm_off_container).setVisibility(View.INVISIBLE);
            TextView textView = (TextView) toastView.findViewById(R.id.toast_text);
            textView.setText(alarmTime);
        }
        ToastView.showToast(context, toastView, 5 * 1000);
    }

    public static void showUpgradeIfNeed(final Activity activity) {
        final Config config = BaymaxApplication.getInstance().getConfig();
        // Once the user picks never, this flag stays false, and every later call returns here at
        // once.
        final boolean canShow = config.getBoolean(Config.KEY_UPGRADE_ENABLE, true);
        if (!canShow) {
            return;
        }
        // The counter lives in preferences. Calls that see 0 to 3 just increment it; the call that
        // sees 4 resets it to 0 and shows the dialog. So the prompt appears on every fifth call:
        // calls 5, 10, 15 and so on.
        int counts = config.getInt(Config.KEY_UPGRADE_COUNTS, 0);
        if (counts >= 4) {
            // The reset happens before the dialog is shown, so the count restarts whichever button
            // is pressed.
            config.putInt(Config.KEY_UPGRADE_COUNTS, 0);
            final WalkrAlertDialog dialog = new WalkrAlertDialog(activity, R.layout.dialog_upgrade);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.alert_button_positive:
                            // Opening the store does not disable the prompt, so it returns after
                            // five more calls.
                            GPUtil.openGooglePlay(activity, Config.BAYMAX_PACKAGE_NAME);
                            break;
                        case R.id.alert_button_never:
                            config.putBoolean(Config.KEY_UPGRADE_ENABLE, false);
                            break;
                        default:
                            break;
                    }
                    // Every click routed through this listener closes the dialog, whichever button
                    // it came from.
                    dialog.dismiss();
                }
            };
            dialog.setTextContent(R.string.content_upgrade);
            dialog.setListener(listener);
            dialog.show();
        } else {
            config.putInt(Config.KEY_UPGRADE_COUNTS, counts + 1);
        }
    }

    public static void showRateIfNeed(final Activity activity) {
        final Config config = BaymaxApplication.getInstance().getConfig();
        boolean canShow = config.getBoolean(Config.KEY_RATE_ENABLE, true);
        if (!canShow) {
            return;
        }
        // Uses the same counter scheme with threshold 2: calls seeing 0 and 1 increment it, and
        // the call seeing 2 resets it and shows the dialog. So the prompt appears on every third
        // call.
        int counts = config.getInt(Config.KEY_RATE_COUNTS, 0);
        if (counts >= 2) {
            config.putInt(Config.KEY_RATE_COUNTS, 0);
            final WalkrAlertDialog dialog = new WalkrAlertDialog(activity, R.layout.dialog_rate);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.alert_button_positive:
                            // Unlike the upgrade prompt, opening the store also turns rating off
                            // for good, just as never does.
                            GPUtil.openGooglePlay(activity, activity.getPackageName());
                            config.putBoolean(Config.KEY_RATE_ENABLE, false);
                            break;
                        case R.id.alert_button_never:
                            config.putBoolean(Config.KEY_RATE_ENABLE, false);
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }
            };
            dialog.setTextContent(R.string.content_rate);
            dialog.setListener(listener);
            dialog.show();
        } else {
            config.putInt(Config.KEY_RATE_COUNTS, counts + 1);
        }
    }

    /**
     * Tabs are stored by string tag rather than ordinal, so the saved choice survives a reordering
     * of HomeTabs.
     */
    public static int getCurrentTab() {
        String tab = BaymaxApplication.getInstance().getConfig()
                .getString(Config.KEY_CURRENT_TAB, Config.TAB_ALARM);
        switch (tab) {
            case Config.TAB_ALARM:
                return HomeAdapter.HomeTabs.ALARM.ordinal();
            case Config.TAB_STOPWATCH:
                return HomeAdapter.HomeTabs.STOPWATCH.ordinal();
            case Config.TAB_TIMER:
                return HomeAdapter.HomeTabs.TIMER.ordinal();
            // Missing or unknown stored values fall back to the alarm tab.
            default:
                return HomeAdapter.HomeTabs.ALARM.ordinal();
        }
    }

    public static void saveCurrentTab(int position) {
        // Positions that match no HomeTabs ordinal are saved as the alarm tab.
        String tabTag = Config.TAB_ALARM;
        if (position == HomeAdapter.HomeTabs.ALARM.ordinal()) {
            tabTag = Config.TAB_ALARM;
        } else if (position == HomeAdapter.HomeTabs.STOPWATCH.ordinal()) {
            tabTag = Config.TAB_STOPWATCH;
        } else if (position == HomeAdapter.HomeTabs.TIMER.ordinal()) {
            tabTag = Config.TAB_TIMER;
        }
        BaymaxApplication.getInstance().getConfig().putString(Config.KEY_CURRENT_TAB, tabTag);
    }
}
