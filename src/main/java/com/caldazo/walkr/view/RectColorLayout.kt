/*
 * A RelativeLayout whose background is a solid rounded rectangle. Its color and its top and bottom
 * corner radii are read from XML attributes once at construction and kept in read-only fields.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.caldazo.baymax.R

class RectColorLayout(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0) {

    val backgroundColor: Int
    val topRadius: Int
    val bottomRadius: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RectColorLayout)
        // Falls back to theme_green and card_corner_normal when attributes are absent.
        backgroundColor = array.getColor(R.styleable.RectColorLayout_bgColor, resources.getColor(R.color.theme_green))
        topRadius = array.getDimensionPixelOffset(R.styleable.RectColorLayout_topRadius, context.resources.getDimensionPixelOffset(R.dimen.card_corner_normal))
        bottomRadius = array.getDimensionPixelOffset(R.styleable.RectColorLayout_bottomRadius, context.resources.getDimensionPixelOffset(R.dimen.card_corner_normal))
        array.recycle()

        // RoundRectShape takes an x and y radius for each corner in the order top-left, top-right,
        // bottom-right, bottom-left. The first four values therefore round both top corners, and
        // the last four round both bottom corners.
        val radius = floatArrayOf(topRadius.toFloat(), topRadius.toFloat(), topRadius.toFloat(), topRadius.toFloat(),
            bottomRadius.toFloat(), bottomRadius.toFloat(), bottomRadius.toFloat(), bottomRadius.toFloat())
        // Null inset and inner radii give a filled shape with no inner cutout.
        val shape = RoundRectShape(radius, null, null)
        val backgroundDrawable = ShapeDrawable(shape)
        backgroundDrawable.paint.color = backgroundColor
        background = backgroundDrawable
    }

}
