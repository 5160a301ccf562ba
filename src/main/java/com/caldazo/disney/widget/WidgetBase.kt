/*
 * Base app widget provider for the card-style clock widget, with subclasses supplying only the
 * card, accent and text colours. On each update it asks for every instance of the runtime subclass
 * and builds a fresh RemoteViews for each one. It renders a rounded accent bitmap and two rounded
 * background bitmaps, tints the time and battery backgrounds and the text, attaches one click
 * intent and pushes the result.
 */
package com.caldazo.disney.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.widget.RemoteViews
import app.ui2.DimensionValues
import com.caldazo.disney.R

abstract class WidgetBase : AppWidgetProvider() {

    /**
     * Called during every update, once per use, so an implementation may return a different colour
     * each time.
     */
    abstract fun getCardColor(context: Context): Int
    abstract fun getAccentColor(context: Context): Int
    abstract fun getTextColor(context: Context): Int

    /**
     * Fills a rounded rectangle the size of the widget dimens with the card colour; the corners
     * outside the rounding stay transparent.
     */
    private fun createBackgroundBitmap(context: Context): Bitmap {
        val width = context.resources.getDimensionPixelOffset(R.dimen.widget_ui_width)
        val height = context.resources.getDimensionPixelOffset(R.dimen.widget_ui_height)
        val cornerRadius = DimensionValues.dimen24.toFloat()

        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            .apply { color = getCardColor(context) }

        val canvas = Canvas(output)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        return output
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Ignores the passed appWidgetIds and queries all ids for the concrete subclass, so each
        // subclass refreshes only its own placed instances.
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, this::class.java))
        widgetIds.forEach { id ->
            val views = RemoteViews(context.packageName, R.layout.widget_ui_clock)
            val indicatorWidth = context.resources.getDimension(R.dimen.widget_ui_accent_width)
            val indicatorHeight = context.resources.getDimension(R.dimen.widget_ui_accent_height)
            val cornerRadius = DimensionValues.dimen24.toFloat()

            // accent
            val output = Bitmap.createBitmap(indicatorWidth.toInt(), indicatorHeight.toInt(), Bitmap.Config.ARGB_8888)
            // The rounded clip path limits drawColor to the rounded shape, leaving the corners
            // transparent.
            val canvas = Canvas(output)
            val clipPath = Path()
            val indicatorRect = RectF(0f, 0f, indicatorWidth, indicatorHeight)
            clipPath.addRoundRect(indicatorRect, cornerRadius, cornerRadius, Path.Direction.CW)
            canvas.clipPath(clipPath)
            canvas.drawColor(getAccentColor(context))
            views.setImageViewBitmap(R.id.widget_ui_accent, output)
            // background
            views.setImageViewBitmap(R.id.widget_ui_background, createBackgroundBitmap(context))
            // A second call, so each background view gets its own bitmap.
            views.setImageViewBitmap(R.id.widget_ui_background_2, createBackgroundBitmap(context))
            // time bg
            views.setInt(R.id.widget_ui_time_bg, "setBackgroundColor", getAccentColor(context))
            // battery bg
            views.setInt(R.id.widget_ui_battery_bg, "setBackgroundColor", getAccentColor(context))
            // date
            views.setTextColor(R.id.widget_ui_date, getTextColor(context))
            // weekday
            views.setTextColor(R.id.widget_ui_weekday, getTextColor(context))
            // battery text
            views.setTextColor(R.id.widget_ui_battery, getTextColor(context))

            // Same request code and action for every id, so all instances share one PendingIntent.
            // FLAG_UPDATE_CURRENT keeps it valid for those already placed, and Android 12+ requires
            // a mutability flag.
            val intent = PendingIntent.getActivity(context, 0, Intent("open_clock"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
            // Only the accent view opens the clock intent.
            views.setOnClickPendingIntent(R.id.widget_ui_accent, intent)

            // An exception for one id is swallowed, so the loop continues with the remaining
            // instances.
            try {
                AppWidgetManager.getInstance(context).updateAppWidget(id, views)
            } catch (e: Exception) {
            }
        }
    }
}
