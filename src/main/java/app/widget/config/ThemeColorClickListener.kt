/*
 * On click, opens a theme colour popup preloaded with this widget's stored colour. The colour
 * defaults to 0 when i_2.a is null or lacks the key. The pick goes to an ActionHandler built with
 * code 2 and the theme layout.
 */
package app.widget.config

import android.view.View
import com.caldazo.walkr.popup.PopThemeColor
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import app.settings.ActionHandler
import kotlin.sequences.i_2

class ThemeColorClickListener(
    val activity: WidgetConfigCommonActivity,
    val anchorView: View,
    val themeLayout: ThemeRectRelativeLayout
) : View.OnClickListener {

    override fun onClick(v: View) {
        val defValue = 0
        // The key is per widget, so widget id 7 reads widget_theme_color_7.
        val PRE_WIDGET_THEME_COLOR = "widget_theme_color_${activity.appWidgetId}"
        val value = i_2.a?.getInt(PRE_WIDGET_THEME_COLOR, defValue) ?: defValue
        PopThemeColor(activity, value, ActionHandler(2, activity, themeLayout))
            .show( activity, anchorView.findViewById(R.id.config_theme_popup))
    }

}
