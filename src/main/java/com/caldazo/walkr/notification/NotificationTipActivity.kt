/*
 * Shows three setup rows for battery optimization, notifications and auto start, and attaches a
 * NotificationTipClickListener to each, told apart by index. Each row also gets an on or off icon.
 * onResume drives the refresh: it calls updateStatusIcons, which reads system state or a stored
 * flag for each row, then posts a delayed ActionRunnable on the content layout. The icons are
 * recomputed on every resume, so a state the user changed elsewhere shows when they come back.
 */
package com.caldazo.walkr.notification

import action.ActionRunnable
import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.caldazo.walkr.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import kotlin.sequences.i_2
import notification.battery.NotificationTipClickListener
import util.RandomUtil

class NotificationTipActivity : SwipeActivity() {
    override fun getToolbarLayoutId(): Int {
        return R.layout.view_toolbar_white
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification_tip
    }

    override val delayMinutes: Int
        get() = RandomUtil.nextInt(1, 60)

    /**
     * The index given to each listener identifies the row: 0 for battery, 1 for notifications, 2
     * for auto start.
     */
    override fun bindClickListeners() {
        findViewById<View>(R.id.view_battery).setOnClickListener(
            NotificationTipClickListener(this, DEFAULT_INDEX)
        )
        findViewById<View>(R.id.view_notification).setOnClickListener(
            NotificationTipClickListener(this, 1)
        )
        findViewById<View>(R.id.view_auto_start).setOnClickListener(
            NotificationTipClickListener(
                this,
                2
            )
        )
    }

    fun updateStatusIcons() {
        // Battery optimization status
        val batteryView = findViewById<ThemeIcon>(R.id.battery)
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // An app exempt from battery optimization gets the on icon with color mode 2, otherwise
        // the off icon with mode 5; the other two rows use the same pairs.
        val isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName())
        if (isIgnoring) {
            batteryView.colorMode = 2
            batteryView.imageResId = R.drawable.ic_state_on
        } else {
            batteryView.colorMode = 5
            batteryView.imageResId = R.drawable.ic_state_off
        }

        // Notification status
        val notificationView = findViewById<ThemeIcon>(R.id.notification_status)
        var notificationEnabled: Boolean = true
        // From API 33, notifications need the runtime POST_NOTIFICATIONS grant, so that permission
        // is checked for this process. API 26 to 32 has no such permission, so the app's
        // notification switch is read instead. Below 26 the row is always shown as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationEnabled = checkPermission(
                Manifest.permission.POST_NOTIFICATIONS,
                Process.myPid(),
                Process.myUid()
            ) == PackageManager.PERMISSION_GRANTED
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationEnabled =
                NotificationManagerCompat.from(this).areNotificationsEnabled()
        } else {
            notificationEnabled = true
        }
        if (notificationEnabled) {
            notificationView.colorMode = 2
            notificationView.imageResId = R.drawable.ic_state_on
        } else {
            notificationView.colorMode = 5
            notificationView.imageResId = R.drawable.ic_state_off
        }

        // Auto start status (based on saved preference)
        val autoStartView = findViewById<ThemeIcon>(R.id.auto_start)
        // A null i_2.a and a missing key_auto_start entry both count as off.
        val prefs: SharedPreferences? = i_2.a
        val autoStartEnabled = if (prefs != null)
            prefs.getBoolean("key_auto_start", false)
        else
            false
        if (autoStartEnabled) {
            autoStartView.colorMode = 2
            autoStartView.imageResId = R.drawable.ic_state_on
        } else {
            autoStartView.colorMode = 5
            autoStartView.imageResId = R.drawable.ic_state_off
        }
    }

    override fun onResume() {
        super.onResume()
        // Update status icons when user returns to this page
        updateStatusIcons()
        // Posted after the icons are set, with a one second delay; every resume posts another one.
        getContentLayout().postDelayed(ActionRunnable(16, this), 1000)
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
