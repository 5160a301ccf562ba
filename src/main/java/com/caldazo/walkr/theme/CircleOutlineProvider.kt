package com.caldazo.walkr.theme

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * shape 0 clips to an oval; any other value gives a rounded rect whose radius is half the width.
 */
class CircleOutlineProvider(val shape: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (shape) {
            0 -> outline.setOval(0, 0, view.width, view.height)
            else -> outline.setRoundRect(0, 0, view.width, view.height, view.width / 2F)
        }
    }
}
