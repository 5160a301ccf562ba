package com.caldazo.walkr.widget

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.walkr.R
import com.caldazo.walkr.base.ThemeActivity

/**
 * Shows a row per widget of the app, its preview and name, under the screen's text; close
 * finishes.
 */
abstract class WidgetPreviewBaseActivity : ThemeActivity() {

    /** One widget: its name string and preview drawable. */
    class WidgetPreviewItem(val name: Int, val preview: Int)

    abstract fun previewItems(): List<WidgetPreviewItem>

    override fun getLayoutId() = R.layout.activity_widget_guide

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = findViewById<LinearLayout>(R.id.widget_guide_list)
        for (item in previewItems()) {
            val row = layoutInflater.inflate(R.layout.widget_guide_item, list, false)
            row.findViewById<ImageView>(R.id.widget_preview_image).setImageResource(item.preview)
            row.findViewById<TextView>(R.id.widget_preview_name).setText(item.name)
            list.addView(row)
        }
        findViewById<View>(R.id.widget_guide_close).setOnClickListener { finish() }
    }
}
