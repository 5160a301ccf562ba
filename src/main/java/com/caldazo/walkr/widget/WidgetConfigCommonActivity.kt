/*
 * Fills the shared widget settings panel: a theme color swatch plus dark mode, shape and size
 * rows. Each row shows a label and its stored value and opens a popup on click. Values are read
 * per widget under keys ending in mAppWidgetId, so two widgets keep separate settings. Subclasses
 * add rows through extraLayoutId and wire them in initExtraViews, which runs after the common rows
 * are set up.
 */
package com.caldazo.walkr.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.caldazo.walkr.R
import com.caldazo.walkr.popup.PopThemeColor
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import app.widget.config.PopupClickListener
import app.widget.config.ThemeColorClickListener
import kotlin.reflect.v_2
import kotlin.sequences.i_2

abstract class WidgetConfigCommonActivity : WidgetConfigBaseActivity() {

	val extraLayoutId: Int = -1

	final override fun bindViews() {
		val defaultColor = PopThemeColor.DEFAULT_COLOR

		findViewById<View>(R.id.config_color).also {
			findViewById<View>(2131296999)
			val themeColor =
				findViewById<ThemeRectRelativeLayout>(R.id.theme_color).apply {
					setFixedColor(v_2.B(i_2.a?.getInt("widget_theme_color_$mAppWidgetId", 0) ?: 0))
				}

			it.setOnClickListener(ThemeColorClickListener(this, it, themeColor))
		}

		// dark
		findViewById<View>(R.id.config_dark).also {
			findViewById<View>(2131296451)
			it.findViewById<ThemeTextView>(R.id.config_text_tag).text = getString(R.string.hint_card_theme)
			// The popup index differs per row: 1 for dark mode, 2 for shape and 0 for size.
			it.setOnClickListener(PopupClickListener(this, it, 1))
		}
		updateDarkModeText()

		// shape
		findViewById<View>(R.id.config_shape).apply {
			this@WidgetConfigCommonActivity.findViewById<View>(2131296889)
			findViewById<ThemeTextView>(R.id.config_text_tag).text = getString(R.string.hint_card_shape)
			// Inside apply, this is the row view, so the activity has to be named explicitly for
			// the listener.
			setOnClickListener(PopupClickListener(this@WidgetConfigCommonActivity, this, 2))
		}
		updateShapeText()

		// size
		findViewById<View>(R.id.config_size).apply {
			findViewById<ThemeTextView>(R.id.config_text_tag).text = getString(R.string.hint_card_size)
			setOnClickListener(PopupClickListener(this@WidgetConfigCommonActivity, this, 0))
		}
		updateSizeText()

		if (extraLayoutId != -1) {
			LayoutInflater.from(this).inflate(extraLayoutId, findViewById<ViewGroup>(R.id.config_body), true)
		}

		initExtraViews()
	}

	@LayoutRes
	final override val bodyLayoutId: Int
		get() = R.layout.widget_configuration_activity_body

	protected abstract fun initExtraViews()

	/**
	 * Re-reads the stored value on each call, so calling it after the setting changes refreshes
	 * the label. Only 1 shows the off text, and any other value shows auto.
	 */
	fun updateDarkModeText() {
		val mode = i_2.a?.getInt("widget_dark_mode_$mAppWidgetId", 0) ?: 0
		findViewById<View>(R.id.config_dark).findViewById<ThemeTextView>(R.id.config_text_value).text =
			when (mode) {
				0 -> getString(R.string.hint_card_theme_auto)
				1 -> getString(R.string.hint_card_theme_off)
				else -> getString(R.string.hint_card_theme_auto)
			}
	}

	fun updateShapeText() {
		// Shape defaults to 1 when nothing is stored. A new widget id such as 42 reads
		// widget_shape_42 and shows the rectangle text. Only 0 gives round.
		val shape = i_2.a?.getInt("widget_shape_$mAppWidgetId", 1) ?: 1
		findViewById<View>(R.id.config_shape).findViewById<ThemeTextView>(R.id.config_text_value).text =
			if (shape == 0) getString(R.string.hint_card_shape_round)
			else getString(R.string.hint_card_shape_rect)
	}

	fun updateSizeText() {
		// 0 is small and 2 is large. The default 1 and every other value show medium.
		val mode = i_2.a?.getInt("widget_size_$mAppWidgetId", 1) ?: 1
		findViewById<View>(R.id.config_size).findViewById<ThemeTextView>(R.id.config_text_value).text =
			when (mode) {
				0 -> getString(R.string.hint_card_size_small)
				2 -> getString(R.string.hint_card_size_large)
				else -> getString(R.string.hint_card_size_medium)
			}
	}

	companion object {
		const val DEFAULT_FLAG = 0
	}
}
