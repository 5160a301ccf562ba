/*
 * A popup of six round color check views. When shown, it checks the view that matches currentColor
 * and gives each view a click listener that holds this popup and an index. Chosen values reach
 * callers through getListener, which exposes the save handler as an (Int) -> Unit.
 */
package com.caldazo.walkr.popup

import android.content.Context
import com.caldazo.walkr.R
import com.caldazo.walkr.view.RoundCheckView
import app.settings.ActionHandler

class PopThemeColor(context: Context, val currentColor: Int,
                    private val saveListener: ActionHandler) : PopBase(context) {

    /**
     * Each view is resolved lazily by an index-keyed lookup, only on first access.
     */
    val themeGreen: RoundCheckView by lazy(PopCheckViewLookup(this, 0))
    val themeBlue: RoundCheckView by lazy(PopCheckViewLookup(this, 1))
    val themeYellow: RoundCheckView by lazy(PopCheckViewLookup(this, 2))
    val themeOrange: RoundCheckView by lazy(PopCheckViewLookup(this, 3))
    val themePurple: RoundCheckView by lazy(PopCheckViewLookup(this, 4))
    val themeRed: RoundCheckView by lazy(PopCheckViewLookup(this, 5))

    fun getListener(): (Int) -> Unit = saveListener

    override fun onShown() {
        // A currentColor outside 0 to 5 matches no branch, so no view starts out checked.
        when (currentColor) {
            0 -> themeGreen.setCheck(true)
            1 -> themeBlue.setCheck(true)
            2 -> themeYellow.setCheck(true)
            3 -> themeOrange.setCheck(true)
            4 -> themePurple.setCheck(true)
            5 -> themeRed.setCheck(true)
        }
        // Listeners are set on every show, which replaces any listener attached to these views
        // earlier.
        themeGreen.setOnClickListener(PopThemeColorClickListener(this, 2))
        themeBlue.setOnClickListener(PopThemeColorClickListener(this, 3))
        themeYellow.setOnClickListener(PopThemeColorClickListener(this, 4))
        themeOrange.setOnClickListener(PopThemeColorClickListener(this, 5))
        themePurple.setOnClickListener(PopThemeColorClickListener(this, 0))
        themeRed.setOnClickListener(PopThemeColorClickListener(this, 1))
    }

    override fun getLayoutId() = R.layout.popup_theme_color
}
