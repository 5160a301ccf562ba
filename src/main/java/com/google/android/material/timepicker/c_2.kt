/*
 * Supplies a view outline: when a is 0 the outline is an oval, otherwise a rounded rectangle whose
 * corner radius is half the view's width.
 */
package com.google.android.material.timepicker

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class c_2(val a: Int) : ViewOutlineProvider() {
	override fun getOutline(view: View, outline: Outline) {
		when (a) {
			0 -> {
				outline.setOval(0, 0, view.width, view.height)
			}
			else -> {
				outline.setRoundRect(0, 0, view.width, view.height, view.width / 2F)
			}
		}
	}
}
