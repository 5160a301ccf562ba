/*
 * Binds one settings row for dark mode. It sets the row's icon and texts, sends a row click to the
 * listener that opens the theme dialog, and shows the vip_tip view only when the bound flag is
 * true.
 */
package app.ui2

import android.view.View
import com.caldazo.baymax.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import config.AppConfig
import model.Model

class DarkModePresenter : Presenter() {
    /**
     * Assigned by the dialog setup in ThemeModeClickListener, so it can be read only after that
     * dialog has been built.
     */
    lateinit var darkRadioGroup: AppConfig
    var nightMode = false

    val darkClickListener = ThemeModeClickListener(this, 0)
    val toggleClickListener = ThemeModeClickListener(this, 1)
    override fun bind(item: Model?) {
        // arg1 must be a Boolean; a null item or a non-Boolean value makes this cast throw.
        nightMode = item?.arg1 as Boolean
        v.findViewById<ThemeIcon>(R.id.icon).setIconRes(R.drawable.icon_dark_mode)
        v.findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_dark_title)
        v.findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_dark_content)

        v.setOnClickListener(darkClickListener)
        if (nightMode) {
            v.findViewById<View>(R.id.vip_tip).visibility = View.VISIBLE
        } else {
            v.findViewById<View>(R.id.vip_tip).visibility = View.GONE
        }
    }
}
