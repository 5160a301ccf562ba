/*
 * One-line static pass-throughs to newer framework accessors on accessibility nodes,
 * ViewConfiguration, VelocityTracker, TextView and BackEvent, gathered in one class. Each method
 * only forwards its arguments and returns the platform result. None of them keeps state, so they
 * can be called in any order.
 */
package app.compat

import android.graphics.Rect
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import android.window.BackEvent

@Suppress("unused")
object ViewPlatformHelper {
	@JvmStatic
	fun getBoundsInWindow(node: AccessibilityNodeInfo, rect: Rect) =
		node.getBoundsInWindow(rect)

	@JvmStatic
	fun getScrollInDirectionAction(): AccessibilityNodeInfo.AccessibilityAction =
		AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION

	/**
	 * The fling threshold comes from the input device id, source and axis rather than from one
	 * global value. getMaxFlingVelocity below takes the same three inputs.
	 */
	@JvmStatic
	fun getMinFlingVelocity(config: ViewConfiguration, deviceId: Int, source: Int, axis: Int) =
		config.getScaledMinimumFlingVelocity(deviceId, source, axis)

	@JvmStatic
	fun getMaxFlingVelocity(config: ViewConfiguration, deviceId: Int, source: Int, axis: Int) =
		config.getScaledMaximumFlingVelocity(deviceId, source, axis)

	@JvmStatic
	fun getAxisVelocity(velocityTracker: VelocityTracker, axis: Int) =
		velocityTracker.getAxisVelocity(axis)

	/**
	 * sp is passed as the unit argument of setLineHeight(unit, lineHeight), so value is read in
	 * whatever unit sp names.
	 */
	@JvmStatic
	fun setLineHeightCompat(tv: TextView, sp: Int, value: Float) {
		tv.setLineHeight(sp, value)
	}

	@JvmStatic
	fun isDataSensitive(node: AccessibilityNodeInfo) = node.isAccessibilityDataSensitive

	@JvmStatic
	fun getContainerTitle(node: AccessibilityNodeInfo): CharSequence? = node.containerTitle

	/**
	 * These four getters only read the BackEvent they are given and keep nothing between calls.
	 */
	@JvmStatic
	fun getBackProgress(event: BackEvent) = event.progress

	@JvmStatic
	fun getBackSwipeEdge(event: BackEvent) = event.swipeEdge

	@JvmStatic
	fun getBackTouchX(event: BackEvent) = event.touchX

	@JvmStatic
	fun getBackTouchY(event: BackEvent) = event.touchY
}
