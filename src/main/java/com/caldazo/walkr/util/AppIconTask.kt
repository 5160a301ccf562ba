/*
 * Returns an installed package's application icon through ThemeManager's context, or null if the
 * lookup throws.
 */
package com.caldazo.walkr.util

import android.graphics.drawable.Drawable
import app.theme3.ThemeManager

fun appIcon(pkgName: String): Drawable? {
    return try {
        ThemeManager.context.packageManager.getApplicationIcon(pkgName)
    } catch (e: Exception) {
        null
    }
}
