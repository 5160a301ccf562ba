/*
 * Handles the buttons of a notification tip screen. Action 0 opens NotificationBatteryActivity and
 * action 1 opens this app's notification settings. Any other value tries settings pages through
 * BatterySettingsLauncher and then stores key_auto_start as true.
 */
package notification.battery

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import com.caldazo.walkr.notification.NotificationBatteryActivity
import com.caldazo.walkr.notification.NotificationTipActivity
import kotlin.sequences.i_2
import kotlin.text.v_2

class NotificationTipClickListener(
    private val activity: NotificationTipActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.startActivity(Intent(activity, NotificationBatteryActivity::class.java))
            }
            1 -> {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Both branches use the same action. From Android O the package goes in
                // EXTRA_APP_PACKAGE, while older releases get the app_package and app_uid extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                } else {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra("app_package", activity.packageName)
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                }
                activity.startActivity(intent)
            }
            else -> {
                // Try the maker's own targets first, then the generic settings pages.
                val settingsActivities = BatterySettingsLauncher.settingsActivities
                val maker = Build.MANUFACTURER
                val infoMaps = BatterySettingsLauncher.settingsMap.entries
                var launched = false
                // Entries whose key fails v_2.p against the maker are skipped. HashMap order is
                // unspecified, so if several keys pass, which one is tried first is not fixed. The
                // labeled break ends both loops at the first target that opens.
                entries@ for ((key, value) in infoMaps) {
                    if (!v_2.p(maker, key)) continue
                    for (target in value) {
                        if (BatterySettingsLauncher.launchTarget(activity, target)) {
                            launched = true
                            break@entries
                        }
                    }
                }
                if (!launched) {
                    for (componentStr in settingsActivities) {
                        if (BatterySettingsLauncher.launchTarget(activity, componentStr)) break
                    }
                }
                // The flag is written whether or not any page opened, but only when i_2.a is
                // non-null.
                val preferences = i_2.a
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putBoolean("key_auto_start", true)
                    editor.apply()
                }
            }
        }
    }
}
