/*
 * Static wrappers that forward to platform APIs: registering and unregistering back-invoked
 * callbacks on an activity's dispatcher, reading a typed parcelable from a Bundle, and reading
 * accessibility node properties. The back-callback methods take Any and cast it, so callers can
 * hold the dispatcher and callback untyped; passing another type fails with ClassCastException.
 */
package app.compat

import android.app.Activity
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.result.ActivityResult

@Suppress("unused")
object PlatformCompat {
	@JvmStatic
	fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher =
		activity.onBackInvokedDispatcher

	/**
	 * Registers at PRIORITY_DEFAULT; to remove it later, pass the same dispatcher and callback
	 * objects to unregisterBackCallback.
	 */
	@JvmStatic
	fun registerBackCallback(dispatcher: Any, callback: Any) =
		(dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
			OnBackInvokedDispatcher.PRIORITY_DEFAULT,
			callback as OnBackInvokedCallback,
		)

	@JvmStatic
	fun unregisterBackCallback(dispatcher: Any, callback: Any) =
		(dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(
			callback as OnBackInvokedCallback,
		)

	/**
	 * The key is always read as an ActivityResult, using the class-typed getParcelable overload.
	 */
	@JvmStatic
	fun getParcelableCompat(key: String, bundle: Bundle): Any? =
		bundle.getParcelable(key, ActivityResult::class.java)

	@JvmStatic
	fun getNodeUniqueId(node: AccessibilityNodeInfo) = node.uniqueId

	@JvmStatic
	fun isNodeTextSelectable(node: AccessibilityNodeInfo) = node.isTextSelectable
}
