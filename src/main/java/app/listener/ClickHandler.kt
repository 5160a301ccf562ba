package app.listener

import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.Fragment
import app.clock2.WorldClockItemPresenter
import app.config.AppConfig
import app.noise.SoundItemPresenter
import app.settings.BaseSettingPresenter
import app.settings.DarkModePresenter
import app.settings.ThemeColorPresenter
import app.theme3.ThemeManager
import com.caldazo.baymax.HomeFragment
import com.caldazo.disney.activity.ClockAddActivity
import com.caldazo.disney.activity.SettingActivity
import com.caldazo.disney.activity.SoundActivity
import com.caldazo.disney.fragment.ClockAddFragment
import com.caldazo.disney.fragment.ClockFragment
import com.caldazo.disney.manager.ClockManager
import com.caldazo.disney.presenter.watch.StopwatchItemPresenter
import com.caldazo.noise.SoundManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.dialog.DialogLoading
import com.caldazo.walkr.growth.GrowthAppActivity
import com.caldazo.walkr.notification.NotificationBatteryActivity
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.view.RadioView
import com.google.android.material.textfield.k_2
import com.google.android.material.textfield.u_2
import kotlin.reflect.v_2
import kotlin.sequences.i_2

/**
 * Click listener shared by several screens; [kind] selects the action and [target] the object it acts on.
 */
class ClickHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : View.OnClickListener {

    override fun onClick(paramView: View) {
        // Any kind above 19 is the theme colour picker.
        when (kind) {
            0 -> {
                val intent = Intent(paramView.context, SettingActivity::class.java)
                (target as HomeFragment).startActivity(intent)
            }
            1 -> {
                (target as SoundActivity).finish()
            }
            2 -> {
                (target as ClockAddFragment).requireActivity().finish()
            }
            3 -> {
                val fragment: Fragment = target as ClockFragment
                val intent = Intent(fragment.activity, ClockAddActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
            }
            4 -> {
                (target as SwipeActivity).close(0)
            }
            5 -> {
                target as DialogLoading
            }
            6 -> {
                (target as PopBase).dismiss()
            }
            7 -> {
                val delegate = target as com.google.android.material.textfield.d
                val editText = delegate.i
                // Without an edit text the click does nothing.
                if (editText != null) {
                    val text = editText.text
                    // When the clicked view holds focus, focus moves to the field before it is
                    // cleared.
                    if (paramView.hasFocus()) {
                        delegate.i.requestFocus()
                    }
                    text?.clear()
                    delegate.q()
                }
            }
            8 -> {
                (target as k_2).u()
            }
            9 -> {
                val delegate = target as u_2
                val editText = delegate.f
                if (editText != null) {
                    // The cursor position is read before the transformation is swapped and put
                    // back afterwards, so toggling visibility keeps it; a negative value is not
                    // restored.
                    val selectionEnd = editText.selectionEnd
                    val current = delegate.f
                    // A masked field becomes plain text, and any other state becomes masked.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
            10 -> {
                val presenter = target as WorldClockItemPresenter
                // Toggles membership by clock id, and the icon is switched to match the new state.
                if (ClockManager.contains(presenter.worldClock.id)) {
                    ClockManager.remove(presenter.worldClock.id)
                    presenter.checkIcon.setImageResId(2131230969)
                } else {
                    ClockManager.add(presenter.worldClock)
                    presenter.checkIcon.setImageResId(2131230920)
                }
            }
            11 -> {
                val presenter = target as SoundItemPresenter
                val name = presenter.soundBean.name
                // Clicking the sound already playing stops it, and any other sound starts; the
                // comparison is by name.
                if (SoundManager.currentSound == name) {
                    presenter.updatePlaying(false)
                    SoundManager.stop()
                } else {
                    presenter.updatePlaying(true)
                    SoundManager.play(presenter.host().context(), presenter.soundBean.name)
                }
            }
            12 -> {
                (target as UpgradeActivity).close(0)
            }
            13 -> {
                val context = paramView.context
                kotlin.uuid.b.b(context, (target as UpgradeModel).packageName)
            }
            14 -> {
                (target as GrowthAppActivity).closePanel(0)
            }
            15 -> {
                ((target as StopwatchItemPresenter).host().activity() as GrowthAppActivity).closePanel(0)
            }
            16 -> {
                val activity = target as NotificationBatteryActivity
                try {
                    val intent = Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                } catch (e: Exception) {
                }
                // The activity finishes whether or not the settings screen could be opened.
                activity.finish()
            }
            17 -> {
                val presenter = target as DarkModePresenter
                // A locked mode only fires onLocked and returns before any animation or setting
                // change.
                if (presenter.model().needsUnlock) {
                    if (!(AppConfig.unlockedState.value as Boolean)) {
                        presenter.onLocked?.invoke()
                        return
                    }
                }
                val animation = v_2.t(paramView)
                animation.duration = 800L
                animation.start()
                // An unmatched id leaves the dark mode as it was, but the radio selection and
                // theme notice below still run.
                when (paramView.id) {
                    2131296457 -> AppConfig.setDarkMode(false, false)
                    2131296736 -> AppConfig.setDarkMode(true, false)
                    2131296949 -> AppConfig.setDarkMode(true, true)
                }
                presenter.darkRadioGroup.select(paramView as RadioView)
                ThemeManager.notifyThemeChanged()
                v_2.r = true
            }
            18 -> {
                val context = (target as StopwatchItemPresenter).host().context()
                try {
                    context.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://maker.example/spaceman")))
                } catch (e: Exception) {
                }
            }
            19 -> {
                val presenter = target as BaseSettingPresenter
                val callback = presenter.model().onClick
                // onClick may be null; when set it receives the presenter's current value.
                callback?.invoke(presenter.currentValue())
            }
            else -> {
                // Any id not listed falls back to theme_green.
                val theme = when (paramView.id) {
                    2131296998 -> "theme_blue"
                    2131297006 -> "theme_yellow"
                    2131297004 -> "theme_purple"
                    2131297005 -> "theme_red"
                    2131297003 -> "theme_orange"
                    else -> "theme_green"
                }
                // Choosing the current theme does nothing: no animation, save or notice.
                if (theme != ThemeManager.themeName) {
                    val animation = v_2.t(paramView)
                    animation.duration = 800L
                    animation.start()
                    val presenter = target as ThemeColorPresenter
                    // The choice is saved under KEY_THEME before ThemeManager is notified; when
                    // i_2.a is null it is not saved, but the notice and selection still happen.
                    val prefs = i_2.a
                    if (prefs != null) {
                        val editor = prefs.edit()
                        editor.putString("KEY_THEME", theme)
                        editor.apply()
                    }
                    ThemeManager.notifyThemeChanged()
                    presenter.selectTheme(theme)
                }
            }
        }
    }
}
