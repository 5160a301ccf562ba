/*
 * Binds the settings screen: theme choice, 24-hour and notification switches, version label and
 * Play Store links, all handled by one click listener that switches on view id. Theme and 24-hour
 * changes are written to Config and then force an activity restart, while the notification switch
 * only refreshes the current alarm notification.
 */
package com.caldazo.disney.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import com.caldazo.base.utils.AppUtil;
import com.caldazo.base.utils.GPUtil;
import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.config.Config;
import com.caldazo.disney.helper.AlarmHelper;
import com.caldazo.disney.helper.NotifyHelper;
import com.caldazo.disney.model.BaymaxModel;

public class SettingPresenter extends BaymaxPresenter {

    private Config config;
    private FragmentActivity activity;

    @Override
    protected void bind(BaymaxModel dataModel) {
        // Both come from the application singleton; activity is the home activity, which the back
        // button, store links and restart all act on.
        activity = BaymaxApplication.getInstance().getHomeActivity();
        config = BaymaxApplication.getInstance().getConfig();

        aQuery.id(R.id.button_back).clicked(clickListener);

        aQuery.id(R.id.day_image).clicked(clickListener);
        aQuery.id(R.id.night_image).clicked(clickListener);
        aQuery.id(R.id.auto_image).clicked(clickListener);

        // getTheme must return non-null or equals throws; a value other than the three constants
        // leaves all three marks unset.
        String theme = config.getTheme();
        aQuery.id(R.id.day_mark).image(theme.equals("THEME_DAY") ? R.drawable.icon_mark : R.drawable.icon_unmark);
        aQuery.id(R.id.night_mark).image(theme.equals("THEME_NIGHT") ? R.drawable.icon_mark : R.drawable.icon_unmark);
        aQuery.id(R.id.auto_mark).image(theme.equals("THEME_AUTO") ? R.drawable.icon_mark : R.drawable.icon_unmark);

        aQuery.id(R.id.about_version_code).text(AppUtil.getVerisonName(activity));
        aQuery.id(R.id.upgrade).clicked(clickListener);
        aQuery.id(R.id.upgrade_go).clicked(clickListener);
        aQuery.id(R.id.rate_us).clicked(clickListener);
        aQuery.id(R.id.rate_go).clicked(clickListener);
        aQuery.id(R.id.more_apps).clicked(clickListener);
        aQuery.id(R.id.more_apps_go).clicked(clickListener);

        // The listener is attached before checked(...) sets the stored state; setting checked
        // programmatically does not fire an OnClickListener, so binding does not write Config or
        // restart.
        aQuery.id(R.id.h24_switch).clicked(clickListener);
        aQuery.id(R.id.h24_switch).checked(BaymaxApplication.getInstance().getConfig().get24Hour());
        aQuery.id(R.id.notify_switch).clicked(clickListener);
        aQuery.id(R.id.notify_switch).checked(BaymaxApplication.getInstance().getConfig().getNotifyOn());
    }

    /**
     * Starts a fresh instance of the same activity class and finishes the current one, so newly
     * stored theme or clock settings take effect when screens are rebuilt.
     */
    private void restartApp() {
        Intent intent = new Intent(activity, activity.getClass());
        activity.finish();
        activity.startActivity(intent);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (id == R.id.button_back) {
                activity.getSupportFragmentManager().popBackStack();
            } else if (id == R.id.day_image) {
                // The value is stored before restartApp so the new activity reads the new theme.
                config.putString("KEY_BAYMAX_THEME", "THEME_DAY");
                restartApp();
            } else if (id == R.id.night_image) {
                config.putString("KEY_BAYMAX_THEME", "THEME_NIGHT");
                restartApp();
            } else if (id == R.id.auto_image) {
                config.putString("KEY_BAYMAX_THEME", "THEME_AUTO");
                restartApp();
            } else if (id == R.id.rate_us || id == R.id.rate_go) {
                GPUtil.openGooglePlay(activity, activity.getPackageName());
            } else if (id == R.id.upgrade || id == R.id.upgrade_go) {
                // Unlike rate_us, which opens this app's own package, this opens a fixed package
                // name.
                GPUtil.openGooglePlay(activity,
                        "com.caldazo.baymax");
            } else if (id == R.id.h24_switch) {
                // A CheckBox toggles before its click listener runs, so isChecked here is the new
                // state the user just chose.
                config.putBoolean("KEY_24_HOUR",
                        ((CheckBox) view).isChecked());
                restartApp();
            } else if (id == R.id.notify_switch) {
                config.putBoolean("KEY_NOTIFY_ON",
                        ((CheckBox) view).isChecked());
                // No restart for this switch; the notification is refreshed from
                // AlarmHelper.getFirstAlarm instead.
                NotifyHelper.updateAlarmNotification(AlarmHelper.getFirstAlarm());
            } else if (id == R.id.more_apps || id == R.id.more_apps_go) {
                GPUtil.openGoogleDeveloper(activity);
            }
        }
    };
}
