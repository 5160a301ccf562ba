/*
 * Handles clicks for the dark-mode setting. Mode 0 builds a ThemeSelectDialog whose setup stores
 * the radio group on the owner and points all three radios at the owner's mode-1 listener. Mode 1
 * either posts an upgrade event when the owner's flag is set, or plays a ripple from the tapped
 * radio. It then writes the two night-mode preferences, checks that radio and reapplies the theme
 * to every registered listener. Mode 1 reads owner.darkRadioGroup, so it works only after the
 * dialog setup has run.
 */
package app.ui2

import android.animation.ValueAnimator
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.dialog.ThemeSelectDialog
import com.caldazo.baymax.R
import com.caldazo.walkr.view.RadioView
import com.caldazo.walkr.view.RippleAnimation
import events.EventHub
import kotlin.math.max
import model.PlaybackEvent
import theme.Theme
import drawable.ThemeListener
import util.AppPrefs

// Mode 0 opens the theme dialog; any other mode handles a choice of one of its radios.
class ThemeModeClickListener(val owner: DarkModePresenter, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val themeSelectDialog = ThemeSelectDialog { root: View ->
                    owner.darkRadioGroup = root.findViewById(R.id.dark_radio_group)
                    root.findViewById<RadioView>(R.id.day_radio).setOnClickListener(owner.toggleClickListener)
                    root.findViewById<RadioView>(R.id.night_radio).setOnClickListener(owner.toggleClickListener)
                    root.findViewById<RadioView>(R.id.system_radio).setOnClickListener(owner.toggleClickListener)
                }
                // The host context must be a FragmentActivity, or this cast throws.
                val fragmentManager = (owner.getParentGroup().getController().host.context as FragmentActivity).supportFragmentManager
                themeSelectDialog.showDialog(fragmentManager, null)
            }

            else -> {
                // When the owner's flag is true, no preference or theme changes; only the
                // need_upgrade event is posted.
                if (owner.nightMode) {
                    EventHub.getDefault().post(PlaybackEvent("need_upgrade"))
                } else {
                    val context = v!!.context
                    // The ripple is centered on the view's middle in screen coordinates. For
                    // example, a 200x80 view at (40,300) gives (140,340), with 100 as the last
                    // argument.
                    val cx = v.width / 2
                    val cy = v.height / 2
                    val javaLocation = IntArray(2)
                    v.getLocationOnScreen(javaLocation)
                    val animation = RippleAnimation(context, (javaLocation[0] + cx).toFloat(), (javaLocation[1] + cy).toFloat(), max(cx, cy))
                    animation.duration = 800L
                    if (!animation.isStarted) {
                        animation.isStarted = true
                        val animator = ValueAnimator.ofFloat(0.0f, animation.maxRadius).setDuration(animation.duration)
                        animator.addUpdateListener(animation.animatorUpdateListener)
                        animator.addListener(animation.animatorListener)
                        animator.start()
                    }
                    // Preference pairs (night, by system): day gives false/false, night gives
                    // true/false, system gives true/true. Any other id leaves both unchanged but
                    // still reaches the cast and check below.
                    when (v.id) {
                        R.id.day_radio -> {
                            AppPrefs.sp.edit().putBoolean("KEY_NIGHT_MODE", false).apply()
                            AppPrefs.sp.edit().putBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false).apply()
                        }

                        R.id.night_radio -> {
                            AppPrefs.sp.edit().putBoolean("KEY_NIGHT_MODE", true).apply()
                            AppPrefs.sp.edit().putBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false).apply()
                        }

                        R.id.system_radio -> {
                            AppPrefs.sp.edit().putBoolean("KEY_NIGHT_MODE", true).apply()
                            AppPrefs.sp.edit().putBoolean("KEY_NIGHT_MODE_BY_SYSTEM", true).apply()
                        }
                    }
                    owner.darkRadioGroup.check(v as RadioView)

                    // The mode is read back after the writes above and applied with "theme_red".
                    // Entries whose get() returns null are skipped.
                    val nightMode = Theme.config.isNightMode()
                    Theme.applyTheme(nightMode, "theme_red")
                    for (reference in Theme.listeners) {
                        val listener = reference.get() as ThemeListener?
                        listener?.onThemeChanged(Theme.currentTheme)
                    }
                }
            }
        }
    }
}
