package tasks

import android.app.Application
import compat.ActivityCallbacks

/**
 * Posted by ActionRunnable around a relaunch: kind 11 hands the token (second) to the callbacks
 * (first); kind 12 unregisters the callbacks (second) from the application (first).
 */
class DeferredCall(private val kind: Int, private val first: Any, private val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            11 -> (first as ActivityCallbacks).token = second
            12 -> (first as Application).unregisterActivityLifecycleCallbacks(second as ActivityCallbacks)
        }
    }
}
