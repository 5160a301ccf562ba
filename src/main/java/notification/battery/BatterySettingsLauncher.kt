/*
 * Opens system settings pages by trying launch targets one at a time. launchTarget reports whether
 * a start succeeded, so callers can walk a maker's entries in settingsMap and then the generic
 * settingsActivities list, stopping at the first page that opens.
 */
package notification.battery

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.caldazo.walkr.notification.NotificationHelperHashMap

object BatterySettingsLauncher {
    /**
     * These are flattened component names, tried in list order, and the \$ keeps Kotlin from
     * reading a template. ComponentName.unflattenFromString prefixes a leading dot with the
     * package, so com.android.settings/.Settings$PowerUsageSummaryActivity names the class
     * com.android.settings.Settings$PowerUsageSummaryActivity.
     */
    val settingsActivities = arrayListOf(
        "com.android.settings/.Settings\$BatterySaverSettingsActivity",
        "com.android.settings/.Settings\$PowerUsageSummaryActivity",
        "com.android.settings/.Settings\$HighPowerApplicationsActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRulesActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleDetailActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleSettingsActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleAddRuleActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleAddStartTimeActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleAddEndTimeActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleDaySelectionActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRepeatSelectionActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleUpcomingRuleActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleSettingsActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleListActivity",
        "com.android.settings/.Settings\$BatteryOptimizationActivity",
        "com.android.settings/.Settings\$AppAndNotificationBatteryUsageActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleAddStartTimeActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleAddEndTimeActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleDaySelectionActivity",
        "com.android.settings/.Settings\$BatterySaverScheduleRuleRepeatSelectionActivity"
    )

    // Manufacturer name to the settings targets tried for that maker.
    val settingsMap: HashMap<String, List<String>> = NotificationHelperHashMap()

    // A target containing "/" is a flattened component name, otherwise a package to launch.
    fun launchTarget(context: Context, target: String): Boolean {
        return try {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // activity. The package branch adds no flags of its own.
            val intent = if (target.indexOf("/") >= 0) {
                Intent().apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    component = ComponentName.unflattenFromString(target)
                }
            } else {
                context.packageManager.getLaunchIntentForPackage(target)
            }
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
