package compat

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Watches the activity being recreated: once it is destroyed without having started again, its
 * pause queues the stop that the relaunch skips.
 */
class ActivityCallbacks(activity: Activity) : Application.ActivityLifecycleCallbacks {
    // The token of the relaunch, handed over by DeferredCall kind 11.
    var token: Any? = null
    private var activity: Activity? = activity
    private val recreatingHashCode = activity.hashCode()
    private var started = false
    private var destroyed = false
    private var stopQueued = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (this.activity === activity) started = true
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        if (destroyed && !stopQueued && !started && ActivityRecreator.queueOnStop(token, recreatingHashCode, activity)) {
            stopQueued = true
            token = null
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) {
            this.activity = null
            destroyed = true
        }
    }
}
