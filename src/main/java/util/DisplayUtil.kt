package util

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts a value of a TypedValue unit (1 = dip) to whole pixels.
 */
object DisplayUtil {
    @JvmStatic
    fun toPixel(unit: Int, value: Float): Int =
        Math.round(TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics))
}
