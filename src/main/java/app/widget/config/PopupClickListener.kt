/*
 * Opens one of three widget option popups, chosen by type and preloaded with the value stored for
 * this widget id. Each popup gets a SelectionSaveCallback that saves the user's pick. Type 0 opens
 * size, 1 opens dark mode and any other value opens shape. Each value is read from i_2.a and falls
 * back to the default when that is null or lacks the key.
 */
package app.widget.config

import android.view.View
import com.caldazo.walkr.popup.PopDarkMode
import com.caldazo.walkr.popup.PopShape
import com.caldazo.walkr.popup.PopSize
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import kotlin.sequences.i_2

class PopupClickListener(
    val activity: WidgetConfigCommonActivity,
    val anchorView: View,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val defValue = 1
                // The key must match the one SelectionSaveCallback writes, so for widget id 7 it
                // is widget_size_7.
                val PRE_WIDGET_SIZE = "widget_size_${activity.appWidgetId}"
                val value = i_2.a?.getInt(PRE_WIDGET_SIZE, defValue) ?: defValue
                // SelectionSaveCallback numbers its cases differently: there 1 saves size, so this
                // argument must stay 1.
                PopSize(activity, value, SelectionSaveCallback(activity, 1))
                    .show(activity, anchorView.findViewById(R.id.config_size_popup))
            }

            1 -> {
                val defValue = 0
                val PRE_WIDGET_DARK_MODE = "widget_dark_mode_${activity.appWidgetId}"
                val value =
                    i_2.a?.getInt(PRE_WIDGET_DARK_MODE, defValue) ?: defValue
                // Callback type 2 falls into the callback's last branch, which saves dark mode.
                PopDarkMode(activity, value, SelectionSaveCallback(activity, 2))
                    .show(activity, anchorView.findViewById(R.id.config_size_popup))
            }

            else -> {
                val defValue = 1
                val PRE_WIDGET_SHAPE = "widget_shape_${activity.appWidgetId}"
                val value = i_2.a?.getInt(PRE_WIDGET_SHAPE, defValue) ?: defValue
                // Callback type 0 saves shape.
                PopShape(activity, value, SelectionSaveCallback(activity, 0))
                    .show(activity, anchorView.findViewById(R.id.config_size_popup))
            }
        }
    }

}
