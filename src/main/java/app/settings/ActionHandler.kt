/*
 * Carries out one of three click actions chosen by mode: mode 0 opens a setting item's string
 * value as a link, mode 1 opens the upgrade screen or a message dialog for an upgrade item, and
 * any other mode saves a colour picked for a home-screen widget and refreshes the config screen.
 * The argument and target fields are cast to a different type in each branch, so whoever builds
 * the handler must pair the mode with matching objects.
 */
package app.settings

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import app.insets.DialogCallback
import com.caldazo.walkr.R
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import function.AxisProvider
import kotlin.reflect.v_2

class ActionHandler(val mode: Int, val argument: Any, val target: Any) : AxisProvider {
    override operator fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val context = (argument as SettingPresenter).holder().context()
                // This cast sits outside the try, so a value that is not a String throws instead
                // of being ignored.
                val url = (target as SettingItem).value as String
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    // no activity can open the link
                }
            }
            1 -> {
                val item = target as SettingItem
                val value = item.value
                val presenter = argument as SettingPresenter
                if (value is UpgradeModel) {
                    val intent = Intent(presenter.holder().context(), UpgradeActivity::class.java)
                    intent.putExtra("upgrade_model", item.value as UpgradeModel)
                    presenter.holder().context().startActivity(intent)
                } else if (value is String) {
                    // The resource text is only the default; a String fallback on the item
                    // replaces it.
                    var message = presenter.holder().getString(R.string.upgrade_tips)
                    val fallback = item.fallback
                    if (fallback is String) {
                        message = fallback
                    }
                    val dialog = DialogMessage(message, 5)
                    dialog.listener = DialogCallback(presenter, item, dialog, 11)
                    val fragmentManager = presenter.holder().activity().supportFragmentManager
                    dialog.W(fragmentManager, null)
                }
            }
            else -> {
                // p1 must be an Int colour. The key is per widget, so appWidgetId 7 writes
                // "widget_theme_color_7" and each widget keeps its own colour.
                val value = p1 as Int
                val activity = argument as WidgetConfigCommonActivity
                val key = "widget_theme_color_" + activity.appWidgetId
                val preferences: SharedPreferences? = kotlin.sequences.i_2.a
                // Without preferences the colour is not stored, yet the preview and the extra
                // views below are still updated.
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putInt(key, value)
                    editor.apply()
                }
                (target as ThemeRectRelativeLayout).setFixedColor(v_2.B(value))
                activity.initExtraViews()
            }
        }

        // The result carries no value; Unit is returned once a branch finishes.
        return Unit
    }

    /**
     * Fixes mode 1 and takes the item before the presenter, the reverse of the primary
     * constructor's argument-then-target order.
     */
    constructor(target: SettingItem, argument: SettingPresenter) :
            this(1, argument, target)
}
