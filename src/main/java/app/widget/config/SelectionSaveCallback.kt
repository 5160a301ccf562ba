/*
 * Saves a popup selection as an Int under a per-widget key chosen by type. It then refreshes the
 * activity's matching label and its extra views. Type 0 stores shape, 1 stores size and any other
 * value stores dark mode.
 */
package app.widget.config

import androidx.core.content.edit
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import app.function.AxisProvider
import kotlin.sequences.i_2

class SelectionSaveCallback(
    val activity: WidgetConfigCommonActivity,
    val type: Int
) : AxisProvider {

    override fun invoke(select: Any): Any {
        (select as Int).let { value ->
            when(type) {
                0 -> {
                    val PRE_WIDGET_SHAPE = "widget_shape_${activity.appWidgetId}"
                    // When i_2.a is null nothing is stored, yet the label and views below are
                    // still refreshed.
                    i_2.a?.run {
                        // The androidx edit extension applies the change asynchronously unless
                        // commit is requested.
                        edit { putInt(PRE_WIDGET_SHAPE, value) }
                    }
                    activity.updateShapeText()
                    activity.initExtraViews()
                }

                1 -> {
                    val PRE_WIDGET_SIZE = "widget_size_${activity.appWidgetId}"
                    i_2.a?.run {
                        edit { putInt(PRE_WIDGET_SIZE, value) }
                    }
                    activity.updateSizeText()
                    activity.initExtraViews()
                }

                else -> {
                    val PRE_WIDGET_DARK_MODE = "widget_dark_mode_${activity.appWidgetId}"
                    i_2.a?.run {
                        edit { putInt(PRE_WIDGET_DARK_MODE, value) }
                    }
                    activity.updateDarkModeText()
                    activity.initExtraViews()
                }
            }
        }
        // Unit is returned only because the interface's return type is Any, so callers get no
        // useful value.
        return Unit
    }
}
