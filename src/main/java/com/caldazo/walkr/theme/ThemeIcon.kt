/*
 * An image view that tints a drawable resource or a supplied bitmap to a single color and caches
 * each tinted copy. Setting colorMode, fixedColor, imageResId or bitmap reruns updateImage. A
 * change of source also empties the cache, since cached copies belong to the old image. The view
 * registers with ThemeManager at construction, so a theme change retints it with the new color.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import androidx.appcompat.widget.AppCompatImageView
import com.caldazo.walkr.R
import app.theme3.Refreshable
import app.theme3.ThemeManager

open class ThemeIcon : AppCompatImageView, Refreshable {

    var colorMode: Int = 0
        set(value) {
            field = value
            updateImage()
        }

    var fixedColor: Int = -1024
        set(value) {
            field = value
            updateImage()
        }

    var imageResId: Int = 0
        set(value) {
            field = value
            bitmapCache.clear()
            updateImage()
        }

    // Kotlin callers use the Java setter names.
    @JvmName("applyColorMode") fun setColorMode(mode: Int) { colorMode = mode }
    @JvmName("applyFixedColor") fun setFixedColor(color: Int) { fixedColor = color }
    @JvmName("applyImageResId") fun setImageResId(resId: Int) { imageResId = resId }

    /**
     * Tinted bitmaps keyed by the final ARGB color; it keeps one entry per distinct color used
     * until the source changes.
     */
    private val bitmapCache = SparseArray<Bitmap?>()

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            bitmapCache.clear()
            updateImage()
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ThemeManager.addListener(this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeIcon, 0, 0)
        colorMode = array.getInteger(R.styleable.ThemeIcon_colorMode, 5)
        fixedColor = array.getColor(R.styleable.ThemeIcon_fixedColor, -1024)
        imageResId = array.getResourceId(R.styleable.ThemeIcon_imageResId, 0)
        array.recycle()
    }

    private var paint: Paint? = null

    fun updateImage() {
        // With no source at all the drawable is cleared.
        if (imageResId == 0 && bitmap == null) {
            setImageDrawable(null)
            return
        }

        // colorMode -1 shows the source untinted, the resource taking precedence over the bitmap.
        if (colorMode == -1) {
            when {
                imageResId != 0 -> setImageResource(imageResId)
                bitmap != null -> setImageBitmap(bitmap)
            }
            return
        }

        // A fixedColor other than -1024 overrides the theme color.
        var toColorValue = ThemeManager.getColor(colorMode)
        if (fixedColor != -1024) {
            toColorValue = fixedColor
        }

        var colorBitmap = bitmapCache.get(toColorValue)
        if (colorBitmap != null) {
            setImageBitmap(colorBitmap)
            return
        }

        var srcBitmap = bitmap
        // A resource wins over the bitmap; a failed decode leaves the source null, so nothing is
        // drawn below.
        if (imageResId != 0) {
            srcBitmap = null
            try {
                srcBitmap = BitmapFactory.decodeResource(resources, imageResId)
            } catch (ignored: Throwable) {
            }
        }

        try {
            if (srcBitmap?.width ?: 0 > 0 && (srcBitmap?.height ?: 0) > 0) {
                colorBitmap = Bitmap.createBitmap(srcBitmap!!.width, srcBitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(colorBitmap!!)
                // LightingColorFilter multiplies each RGB channel by the color's channel over 255
                // and adds nothing, so white pixels take the color and black stays black. With
                // 0x80FF0000 only the red channel survives, and the paint alpha 0x80 draws it at
                // half opacity.
                val colorFilter = LightingColorFilter(toColorValue, 0)
                // The paint is built once and reused; only its filter and alpha change per color.
                if (paint == null) {
                    paint = Paint()
                    paint!!.isAntiAlias = true
                    paint!!.isFilterBitmap = true
                    paint!!.isDither = true
                }
                paint!!.colorFilter = colorFilter
                paint!!.alpha = Color.alpha(toColorValue)
                canvas.drawBitmap(srcBitmap, 0f, 0f, paint)
            } else {
                colorBitmap = null
            }
        } catch (ignored: Throwable) {
        }

        // A zero-sized or missing source leaves the current image in place and caches nothing.
        if (colorBitmap != null) {
            setImageBitmap(colorBitmap)
            bitmapCache.put(toColorValue, colorBitmap)
        }
    }

    override fun onThemeChanged(darkMode: Boolean) {
        updateImage()
    }
}
