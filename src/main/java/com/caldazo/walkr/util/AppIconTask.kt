package com.caldazo.walkr.util

import android.graphics.drawable.Drawable
import drawable.Theme

/**
 * Returns null when the package is not installed or the lookup throws.
 */
fun appIcon(pkgName: String): Drawable? {
    return try {
        Theme.getContext().packageManager.getApplicationIcon(pkgName)
    } catch (e: Exception) {
        null
    }
}
