/*
 * Binds a row of six circle views for choosing a theme colour: bind sets equal left and right
 * margins on the row from the model, looks up the six views, gives them one shared click handler
 * and checks the one matching ThemeManager.themeName. setCheckedTheme relies on those lateinit
 * views, so it can only run after bind.
 */
package app.settings

import android.view.View
import android.view.ViewGroup
import app.listener.ClickHandler
import app.theme3.ThemeManager
import com.caldazo.baymax.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.view.CircleCheckView
import model.Model

class ThemeColorPresenter : Presenter() {
    /**
     * One handler instance, built with this presenter, serves all six views.
     */
    val clickListener = ClickHandler(20, this)

    lateinit var themePurple: CircleCheckView
    lateinit var themeGreen: CircleCheckView
    lateinit var themeBlue: CircleCheckView
    lateinit var themeYellow: CircleCheckView
    lateinit var themeRed: CircleCheckView
    lateinit var themeOrange: CircleCheckView

    override fun bind(model: Model?) {
        // A null model or arg1 gives no margin; otherwise arg1 must be an Int, so 16 sets 16-pixel
        // margins on both sides.
        val padding = if (model?.arg1 != null) model.arg1 as Int else 0
        itemView().findViewById<View>(R.id.theme_layout).run {
            val paddingParams = layoutParams as ViewGroup.MarginLayoutParams
            paddingParams.leftMargin = padding
            paddingParams.rightMargin = padding
            // Assigning the params back makes the view lay itself out again with the new margins.
            layoutParams = paddingParams
        }

        themePurple = itemView().findViewById(R.id.theme_purple)
        themeGreen = itemView().findViewById(R.id.theme_green)
        themeBlue = itemView().findViewById(R.id.theme_blue)
        themeYellow = itemView().findViewById(R.id.theme_yellow)
        themeRed = itemView().findViewById(R.id.theme_red)
        themeOrange = itemView().findViewById(R.id.theme_orange)

        themePurple.setOnClickListener(clickListener)
        themeGreen.setOnClickListener(clickListener)
        themeBlue.setOnClickListener(clickListener)
        themeYellow.setOnClickListener(clickListener)
        themeRed.setOnClickListener(clickListener)
        themeOrange.setOnClickListener(clickListener)
        setCheckedTheme(ThemeManager.themeName)
    }

    /**
     * Every view is unchecked first, so at most one stays checked; a name not in the list leaves
     * all six unchecked.
     */
    fun setCheckedTheme(theme: String) {
        themePurple.setCheck(false)
        themeGreen.setCheck(false)
        themeBlue.setCheck(false)
        themeYellow.setCheck(false)
        themeRed.setCheck(false)
        themeOrange.setCheck(false)
        when (theme) {
            "theme_purple" -> {
                themePurple.setCheck(true)
            }
            "theme_blue" -> {
                themeBlue.setCheck(true)
            }
            "theme_green" -> {
                themeGreen.setCheck(true)
            }
            "theme_yellow" -> {
                themeYellow.setCheck(true)
            }
            "theme_red" -> {
                themeRed.setCheck(true)
            }
            "theme_orange" -> {
                themeOrange.setCheck(true)
            }
        }
    }
}
