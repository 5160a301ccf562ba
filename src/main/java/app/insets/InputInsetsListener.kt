/*
 * One listener class serves several callback roles: kind selects the branch in
 * onApplyWindowInsets, and target is cast to whatever type that branch expects. In kind 1, the
 * merged insets are compared with those cached on an InsetsCallbackRegistry, and the cache is
 * updated when either pair differs. Any other kind resizes a ThemeActivity's bottom_bar and
 * container from the insets. onCommitContent does not depend on kind: it turns an IME commit into
 * ClipData and passes it to ViewCompat.performReceiveContent on an AppCompatEditText. A target of
 * the wrong type makes the cast throw.
 */
package app.insets

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.d
import androidx.core.view.e_2
import app.animation.CallbackGroup
import app.animation.InsetsCallbackRegistry
import app.compat.CommitContentListener
import app.content.ContentPayload
import app.ui.IconHelpers
import app.util.Checks
import com.caldazo.walkr.base.ThemeActivity
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.textfield.v_2

@Suppress("unused")
class InputInsetsListener(@JvmField val kind: Int, @JvmField val target: Any) :
	OnApplyWindowInsetsListener, CommitContentListener, com.google.android.material.internal.a_2 {
	override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat = when (kind) {
		1 -> (target as InsetsCallbackRegistry).let {
			// Insets.max takes the larger value on each edge, so bottoms of 48 and 300 give 300.
			val i0 = Insets.max(insets.getInsets(519), insets.getInsets(64))
			// The same merge, ignoring visibility. Both merged values are compared below, so a
			// change in either one triggers the update.
			val id0 = Insets.max(insets.getInsetsIgnoringVisibility(519), insets.getInsetsIgnoringVisibility(64))
			if (!i0.equals(it.insets) || !id0.equals(it.insetsIgnoringVisibility)) {
				it.insets = i0; it.insetsIgnoringVisibility = id0
				// Groups are walked from last to first.
				for (i in it.groups.indices.reversed()) {
					val callbacks = (it.groups[i] as CallbackGroup).callbacks
					val last = callbacks.size - 1
					if (last >= 0) {
						Checks.requireValue(callbacks[last])
						throw NullPointerException()
					}
				}
			}
			// The insets are returned unconsumed.
			insets
		}
		else -> {
			val sb = insets.getInsets(519)
			val bottomBar = (target as ThemeActivity).findViewById<View>(com.caldazo.walkr.R.id.bottom_bar)
			val lp = bottomBar.layoutParams
			// bottom_bar takes the top inset as its height only when the status bar is shown and
			// the activity isn't full screen. Otherwise it collapses to 0.
			if (!target.isStatusBarHidden() && !target.isFullScreen()) lp.height = sb.top else lp.height = 0
			// Reassigning layoutParams makes the view lay out again with the new height.
			bottomBar.layoutParams = lp
			val container = target.findViewById<View>(com.caldazo.walkr.R.id.container)
			val lp1 = container.layoutParams as ViewGroup.MarginLayoutParams
			// container takes the bottom inset as its height, or 0 in full screen. For example, a
			// bottom inset of 48 sets a height of 48.
			if (target.isFullScreen()) lp1.height = 0 else lp1.height = sb.bottom
			container.layoutParams = lp1
			insets
		}
	}

	override fun a() = (target as v_2).let { IconHelpers.setIconLongClick(it.e, it.j, it.e.contentDescription) }
	override fun e(v: View): Boolean = (target as BottomSheetDragHandleView).c()
	override fun onCommitContent(content: ContentPayload, flags: Int, opts: Bundle?): Boolean {
		var finalOpts = opts
		// Flag bit 1 requests a permission grant, attempted only on API 25+. If the request fails,
		// the commit is rejected by returning false.
		if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
			try { (content.info as InputContentSource).requestPermission() } catch (e: Exception) { Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e); return false }
			// The caller's Bundle is copied, not mutated, before the content info extra is added.
			finalOpts = if (finalOpts == null) Bundle() else Bundle(finalOpts)
			finalOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (content.info as InputContentSource).getInputContentInfo() as Parcelable?)
		}
		val source = content.info as InputContentSource
		val clip = ClipData(source.getDescription(), ClipData.Item(source.getContentUri()))
		// Both branches start from the same clip and the value 2, then go through the same setter
		// calls below.
		val builder: d = if (Build.VERSION.SDK_INT >= 31) ContentPayload(
			clip,
			2
		) else e_2().also { it.c = clip; it.d = 2 }
		builder.o(source.getLinkUri())
		builder.m(finalOpts)
		// The commit counts as handled only when performReceiveContent returns null, meaning no
		// content was left unconsumed.
		return ViewCompat.performReceiveContent(target as AppCompatEditText, builder.g()) == null
	}
}
