/*
 * Supplies view outlines for several theme layouts. kind picks the owner type to cast to and how
 * the shape is built. Kind 0 copies the Chip drawable's outline or makes the outline transparent,
 * and kind 1 builds a path from per-corner radii. Kinds 2 and above set one uniform corner radius
 * taken from the owner.
 */
package app.theme

import android.graphics.Outline
import android.graphics.Path
import android.view.View
import android.view.ViewOutlineProvider
import com.caldazo.walkr.theme.ThemeCornerLayout
import com.caldazo.walkr.theme.ThemeRectLinearLayout
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.google.android.material.chip.Chip

@Suppress("unused")
class ThemeOutlineProvider(@JvmField val owner: View, @JvmField val kind: Int) : ViewOutlineProvider() {
	override fun getOutline(view: View, outline: Outline) {
		when (kind) {
			0 -> (owner as Chip).let {
				val drawable = it.f
				if (drawable != null) {
					drawable.getOutline(outline)
				} else {
					// With no drawable, alpha 0 makes the outline fully transparent.
					outline.alpha = 0f
				}
			}
			// A zero-sized view gets an empty outline instead of a path.
			1 -> if (view.width > 0 && view.height > 0) {
				(owner as ThemeCornerLayout).run {
					// The path object is reused across calls, so it is reset first. Without the
					// reset, each call would add another rectangle.
					ThemeCornerLayout.outlinePathOf(this).reset()
					ThemeCornerLayout.outlinePathOf(this).addRoundRect(0f, 0f, view.width.toFloat(), view.height.toFloat(), radii, Path.Direction.CW)
					outline.setPath(ThemeCornerLayout.outlinePathOf(this))
				}
			} else {
				outline.setEmpty()
			}
			2 -> outline.setRoundRect(0, 0, view.width, view.height, (owner as ThemeRectLinearLayout).radius)
			else -> outline.setRoundRect(0, 0, view.width, view.height, (owner as ThemeRectRelativeLayout).radius)
		}
	}
}
