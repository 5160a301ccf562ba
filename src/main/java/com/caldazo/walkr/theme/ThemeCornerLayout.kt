/*
 * Paints a layout background with four separately rounded corners in a theme or fixed color. From
 * Android R on it uses the view's background color and a clipping outline shaped by
 * ThemeOutlineProvider; below R it installs a ShapeDrawable built from the radii array. Both paths
 * switch on isHardwareAccelerated, which is false until the view is attached to a hardware
 * accelerated window, so updates made in init go to the drawable, and onAttachedToWindow and the
 * first sized layout re-run updateBackground. The view listens for theme changes only while
 * attached.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import app.theme.ThemeOutlineProvider
import app.theme3.Refreshable
import app.theme3.ThemeManager

/**
 * This view will provide a background whose four corners are rounded with separate radii.
 * And the color will update automatically when theme changed. With the colorMode handler.
 *
 */
class ThemeCornerLayout(context: Context, attrs: AttributeSet?)
    : RelativeLayout(context, attrs, 0), Refreshable {

    private val useOutline = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    private val outlinePath: Path by lazy {
        Path()
    }
    /**
     * Created lazily from radii on first access; radii is already initialized by then because
     * property initializers finish before init runs.
     */
    private val backgroundDrawable: ShapeDrawable by lazy {
        ShapeDrawable(RoundRectShape(radii, null, null))
    }

    /**
     * Four corner pairs of x and y radii in RoundRectShape order: top-left 0-1, top-right 2-3,
     * bottom-right 4-5, bottom-left 6-7; each setter writes both values of its pair, e.g.
     * topRightRadius 12 sets radii[2] and radii[3] to 12f.
     */
    private val radii: FloatArray = FloatArray(8)

    /**
     * The color for the background.
     */
    var colorMode = 0
        set(value) {
            if (field != value) {
                field = value
                updateBackground()
            }
        }

    var fixedColor = -1024
        set(value) {
            if (field != value) {
                field = value
                updateBackground()
            }
        }

    var topLeftRadius: Int = 0
        set(value) {
            if (field != value) {
                field = value
                val f = value.toFloat()
                radii[0] = f
                radii[1] = f
                updateShape()
            }
        }

    var topRightRadius: Int = 0
        set(value) {
            if (field != value) {
                field = value
                val f = value.toFloat()
                radii[2] = f
                radii[3] = f
                updateShape()
            }
        }

    var bottomLeftRadius: Int = 0
        set(value) {
            if (field != value) {
                field = value
                val f = value.toFloat()
                radii[6] = f
                radii[7] = f
                updateShape()
            }
        }

    var bottomRightRadius: Int = 0
        set(value) {
            if (field != value) {
                field = value
                val f = value.toFloat()
                radii[4] = f
                radii[5] = f
                updateShape()
            }
        }

    /**
     * Set once the view first gets a positive size, so that case repaints only once.
     */
    private var hasLaidOut = false

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeCornerLayout, 0, 0)
        colorMode = array.getInteger(R.styleable.ThemeCornerLayout_colorMode, 0)
        fixedColor = array.getColor(R.styleable.ThemeCornerLayout_fixedColor, -1024)
        topLeftRadius = array.getDimensionPixelOffset(R.styleable.ThemeCornerLayout_topLeftRadius, 0)
        topRightRadius = array.getDimensionPixelOffset(R.styleable.ThemeCornerLayout_topRightRadius, 0)
        bottomLeftRadius = array.getDimensionPixelOffset(R.styleable.ThemeCornerLayout_bottomLeftRadius, 0)
        bottomRightRadius = array.getDimensionPixelOffset(R.styleable.ThemeCornerLayout_bottomRightRadius, 0)
        array.recycle()

        if (useOutline) {
            clipToOutline = true
            outlineProvider = ThemeOutlineProvider(this, 1)
        } else {
            setBackgroundColor(Color.TRANSPARENT)
            background = backgroundDrawable
        }
    }

    private fun updateBackground() {
        var color = fixedColor
        if (color == -1024) {
            color = ThemeManager.getColor(colorMode)
        }
        // Outside the hardware path, the color goes to the drawable's paint and the drawable is
        // invalidated to redraw.
        if (useOutline&&isHardwareAccelerated) {
            setBackgroundColor(color)
        } else {
            backgroundDrawable.paint.color=color
        invalidateDrawable(backgroundDrawable)
        }
    }

    private fun updateShape() {
        if (useOutline && isHardwareAccelerated) {
            invalidateOutline()
        } else {
            // A new RoundRectShape is built from the current radii and handed to the drawable.
            backgroundDrawable.shape=RoundRectShape(radii, null, null)
        }
    }

    override fun onThemeChanged(isDarkMode: Boolean) {
        updateBackground()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Follows the theme while attached, and takes up a change made while detached.
        ThemeManager.addListener(this)
        updateBackground()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with addListener in onAttachedToWindow so a detached view is not notified.
        ThemeManager.removeListener(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Size changes affect the corner shape, so it is refreshed on every call.
        updateShape()
        if (!hasLaidOut&&w>0&&h>0) {
            hasLaidOut=true
            updateBackground()
        }
    }

    companion object {

        // Gives the outline provider access to the cached outline path.
        fun outlinePathOf(layout: ThemeCornerLayout): Path{
            return layout.outlinePath
        }
    }

}
