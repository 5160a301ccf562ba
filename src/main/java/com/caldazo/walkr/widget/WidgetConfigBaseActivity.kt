/*
 * Base screen for configuring a home-screen widget: it fixes the layout and toolbar, reads the
 * widget id from the launching intent and leaves view setup to subclasses through bindViews.
 * initWidgetConfig runs bindViews last, so mAppWidgetId is already set when subclasses read it.
 * Without an id the screen closes at once.
 */
package com.caldazo.walkr.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.widget.config.ActivityClickListener
import com.caldazo.walkr.R
import com.caldazo.walkr.base.SwipeActivity

abstract class WidgetConfigBaseActivity : SwipeActivity() {

	abstract fun isWidgetValid(): Boolean

	var mAppWidgetId = INVALID_WIDGET_ID

	final override val layoutId: Int
		get() = R.layout.activity_widget_config

	val contentLayoutId: Int = -1

	final override fun initWidgetConfig() {
		// The result is set to canceled first, so leaving by back or finish without applying
		// reports a cancellation to the widget host.
		setResult(Activity.RESULT_CANCELED)
		intent.extras?.also {
			mAppWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, INVALID_WIDGET_ID)
		}

		if (mAppWidgetId == INVALID_WIDGET_ID) {
			finish()
			return
		}

		findViewById<ViewGroup?>(R.id.config_widget_cancel)?.setOnClickListener(ActivityClickListener(this, 0))
		findViewById<ViewGroup?>(R.id.config_widget_apply)?.setOnClickListener(ActivityClickListener(this, 1))
		if (contentLayoutId != -1) {
			layoutInflater.inflate(contentLayoutId, findViewById<RelativeLayout>(R.id.widget_body), true)
			findViewById<RelativeLayout>(R.id.widget_preview).apply {
				val lp = layoutParams as ViewGroup.MarginLayoutParams
				lp.setMargins(0, 0, 0, 0)
				layoutParams = lp
			}
		}
		bindViews()
	}

	abstract fun bindViews()

	final override val toolbarLayoutId: Int
		get() = R.layout.widget_activity_toolbar

	companion object {
		const val INVALID_WIDGET_ID = 0
	}
}
