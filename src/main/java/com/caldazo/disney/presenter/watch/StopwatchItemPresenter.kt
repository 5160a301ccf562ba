/*
 * Binds one list row whose layout is chosen by the viewType fixed at construction. Each branch
 * reads model.arg1 as the type that layout expects and fills the row's views from it. Type 0 shows
 * a StopwatchEntry lap, types 1 and 8 set a title or text, 2 sizes a blank spacer, 3 styles a
 * divider from a DividerBean, and 5 fills a card from a GrowthAppBean. Type 7 colors a two-button
 * switch, and types 6 and 9 only attach click listeners. A model whose arg1 has a different type,
 * or a null model where a cast needs a value, makes the cast throw.
 */
package com.caldazo.disney.presenter.watch

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caldazo.disney.R
import com.caldazo.disney.model.StopwatchEntry
import com.caldazo.disney.presenter.timer.NavClickListener
import com.caldazo.walkr.common.presenter.DividerBean
import com.caldazo.walkr.common.presenter.TitleBean
import com.caldazo.walkr.growth.GrowthAppBean
import com.caldazo.walkr.popup.PopClickListener
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.theme.ThemeLinearLayout
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RoundImageView
import com.caldazo.walkr.widget.WidgetPreviewBaseActivity
import app.listener.ClickHandler
import model.Model
import util.DisplayUtil
import app.util.TimeFormatter

/**
 * Every bind of an instance takes the same when branch, because viewType never changes after
 * construction.
 */
class StopwatchItemPresenter(val viewType: Int) : Presenter() {

    override fun bind(model: Model?) {
        when (viewType) {
            0 -> {
                val entry = model?.arg1 as StopwatchEntry
                // The lap number, then the total time and the lap's own length, both formatted by
                // TimeFormatter.format.
                view().findViewById<TextView>(R.id.lap_index).text = "${entry.num}"
                view().findViewById<TextView>(R.id.total_text).text = TimeFormatter.format(entry.time)
                view().findViewById<TextView>(R.id.lap_time).text = TimeFormatter.format(entry.duration)
            }
            1 -> {
                val text = model?.arg1 as String
                view().findViewById<ThemeIndexTextView>(R.id.text_title).text = text
            }
            2 -> {
                val view = view().findViewById<View>(R.id.blank)
                // An Int in arg1 is used as the width in pixels; without it, 20dp is converted to
                // pixels for the current display.
                if (model?.arg1 != null) {
                    view.layoutParams.width = model.arg1 as Int
                } else {
                    view.layoutParams.width = DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 20f)
                }
            }
            3 -> {
                val bean = model?.arg1 as DividerBean
                val dividerLayout = view().findViewById<ThemeRelativeLayout>(R.id.divider_layout)
                dividerLayout.layoutParams = dividerLayout.layoutParams.apply { height = bean.height }

                // A colorMode of -1 hides the layout with INVISIBLE, so it still takes up its
                // height; any other value is passed to setColorMode.
                if (bean.colorMode == -1) {
                    dividerLayout.visibility = View.INVISIBLE
                } else {
                    dividerLayout.visibility = View.VISIBLE
                    dividerLayout.setColorMode(bean.colorMode)
                }

                val divider = view().findViewById<View>(R.id.divider)
                // The inner line is either removed from layout with GONE or shown with the bean's
                // side margins.
                if (bean.visible) {
                    divider.visibility = View.VISIBLE
                    // Assigning layoutParams back, rather than only mutating them, makes the view
                    // request a new layout so the margins take effect.
                    divider.layoutParams = (divider.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        leftMargin = bean.leftMargin
                        rightMargin = bean.rightMargin
                    }
                } else {
                    divider.visibility = View.GONE
                }
            }
            4 -> model?.arg1 as TitleBean
            5 -> {
                val growth = model?.arg1 as GrowthAppBean
                view().findViewById<RoundImageView>(R.id.card_cover).setImageResource(growth.cover)
                view().findViewById<RoundImageView>(R.id.app_icon).setImageResource(growth.icon)
                view().findViewById<ThemeTextView>(R.id.text_title).setText(growth.title)
                view().findViewById<ThemeTextView>(R.id.text_detail).setText(growth.content)
                view().findViewById<View>(R.id.button_card).setOnClickListener(PopClickListener(1, growth, this))
            }
            6 -> view().setOnClickListener(ClickHandler(15, this))
            7 -> {
                val widgetSwitch = view().findViewById<ThemeLinearLayout>(R.id.widget_switch)
                val btnDark = view().findViewById<ThemeRectRelativeLayout>(R.id.btn_dark)
                val btnLight = view().findViewById<ThemeRectRelativeLayout>(R.id.btn_light)

                // An arg1 of 1 gives the switch mode 1 and the dark button mode 0, and any other
                // non-null value swaps them. A null arg1 leaves both with the modes they already
                // have, which may come from an earlier bind of a recycled row.
                if (model?.arg1 != null) {
                    if (model.arg1 == 1) {
                        widgetSwitch.setColorMode(1)
                        btnDark.setColorMode(0)
                    } else {
                        widgetSwitch.setColorMode(0)
                        btnDark.setColorMode(1)
                    }
                }

                btnLight.setOnClickListener(NavClickListener(2))
                btnDark.setOnClickListener(ClickHandler(18, this))
            }
            8 -> {
                val text = model?.arg1 as String
                val textView = view().findViewById<ThemeIndexTextView>(R.id.text).apply {
                    setText(text)
                }
                textView.layoutParams = (textView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // arg2 sets both side margins and arg3 the top margin; a missing value gives
                    // 0, while a non-Int value makes the cast throw.
                    leftMargin = (model.arg2 as Int?) ?: 0
                    rightMargin = (model.arg2 as Int?) ?: 0
                    topMargin = (model.arg3 as Int?) ?: 0
                }
            }
            9 -> view().setOnClickListener(NavClickListener(4))
            else -> model?.arg1 as WidgetPreviewBaseActivity.WidgetPreviewItem
        }
    }
}
