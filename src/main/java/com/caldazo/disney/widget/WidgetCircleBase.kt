/*
 * Base app widget provider for the circular clock widget, with subclasses giving ring, text and
 * background colours. For every instance of the concrete subclass, onUpdate draws a 160 dp ring
 * disc, a 140 dp foreground disc and a pill-shaped battery icon, colours the text, sets a click
 * intent on the ring and pushes the RemoteViews. Both discs come from createCircleBitmap.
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
import android.graphics.Path
import android.graphics.RectF
import android.util.TypedValue
import android.widget.RemoteViews
import com.caldazo.disney.R
import util.DisplayUtil

abstract class WidgetCircleBase : AppWidgetProvider() {
    abstract fun getRingColor(context: Context): Int
    abstract fun getTextColor(context: Context): Int
    abstract fun getBackgroundColor(context: Context): Int

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Uses the runtime subclass rather than the passed ids, so only that variant's instances
        // are refreshed.
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, this::class.java))
        widgetIds.forEach { id ->
            val views = RemoteViews(context.packageName, R.layout.widget_ui_circle)

            // ring
            views.setImageViewBitmap(R.id.widget_ui_accent, createCircleBitmap(DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 160f), getRingColor(context)))
            // background
            views.setImageViewBitmap(R.id.widget_ui_foreground, createCircleBitmap(DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 140f), getBackgroundColor(context)))
            // battery bg, icon
            val width = DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 100f)
            val height = DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 40f)
            // Half the height makes the ends fully round: a 40 dp height gives a 20 dp radius.
            val cornerRadius = height.toFloat() / 2f
            val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val clipPath = Path()
            val indicatorRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            clipPath.addRoundRect(indicatorRect, cornerRadius, cornerRadius, Path.Direction.CW)
            // Clipping before drawColor confines the fill to the pill, so the area outside stays
            // transparent.
            canvas.clipPath(clipPath)
            canvas.drawColor(getRingColor(context))
            views.setImageViewBitmap(R.id.widget_ui_battery_icon, output)
            // date
            views.setTextColor(R.id.widget_ui_date, getTextColor(context))
            // weekday
            views.setTextColor(R.id.widget_ui_weekday, getTextColor(context))
            // battery text
            views.setTextColor(R.id.widget_ui_battery, getTextColor(context))

            // One shared PendingIntent for all instances (FLAG_UPDATE_CURRENT keeps it valid for
            // those already placed); FLAG_IMMUTABLE is required on Android 12+.
            val intent = PendingIntent.getActivity(context, 0, Intent("open_clock"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
            // The ring view is the click target.
            views.setOnClickPendingIntent(R.id.widget_ui_accent, intent)
            // Failures are swallowed per id, so the remaining instances still update.
            try {
                AppWidgetManager.getInstance(context).updateAppWidget(id, views)
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        /**
         * Produces a square bitmap of side diameter in pixels, with an inscribed oval clip filled
         * with color, giving a disc with transparent corners.
         */
        fun createCircleBitmap(diameter: Int, color: Int): Bitmap {
            val output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val clipPath = Path()
            val indicatorRect = RectF(0f, 0f, diameter.toFloat(), diameter.toFloat())
            clipPath.addOval(indicatorRect, Path.Direction.CW)
            canvas.clipPath(clipPath)
            canvas.drawColor(color)
            return output
        }
    }
}
