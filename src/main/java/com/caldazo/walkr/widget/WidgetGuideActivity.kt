package com.caldazo.walkr.widget

import com.caldazo.walkr.R

/**
 * Tells how to add the app's clock widgets to the home screen and shows the four of them.
 */
class WidgetGuideActivity : WidgetPreviewBaseActivity() {
    override fun previewItems() = listOf(
        WidgetPreviewItem(R.string.widget_simple_white, R.drawable.widget_preview_simple_white),
        WidgetPreviewItem(R.string.widget_quiet_black, R.drawable.widget_preview_quiet_black),
        WidgetPreviewItem(R.string.widget_circle_white, R.drawable.widget_preview_circle_white),
        WidgetPreviewItem(R.string.widget_circle_black, R.drawable.widget_preview_circle_black)
    )
}
