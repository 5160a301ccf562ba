package compat

import android.app.Activity
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.content.res.Configuration
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * The hidden framework members ActionRunnable needs to recreate an activity before API 28. Each
 * lookup is null, or throws when read, where the platform lacks it.
 */
object ActivityRecreator {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    private val activityThreadClass: Class<*>? = try {
        Class.forName("android.app.ActivityThread")
    } catch (t: Throwable) {
        null
    }

    // Activity.mToken
    val tokenMap: Field by lazy { Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true } }

    // Activity.mMainThread, the ActivityThread
    val recordMap: Field by lazy { Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true } }

    val performStopMethod: Method? = findMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)

    val performStopLegacyMethod: Method? = findMethod("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!)

    val relaunchMethod: Method? = findMethod(
        "requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java,
        Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, Configuration::class.java,
        Configuration::class.java, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!
    )

    private fun findMethod(name: String, vararg types: Class<*>): Method? = try {
        activityThreadClass?.getDeclaredMethod(name, *types)?.apply { isAccessible = true }
    } catch (t: Throwable) {
        null
    }

    /**
     * Stops the old activity at once when it is paused for the relaunch, so its onStop runs before
     * the new one starts. Returns whether the stop was queued.
     */
    fun queueOnStop(token: Any?, hashCode: Int, activity: Activity): Boolean {
        return try {
            val currentToken = tokenMap.get(activity)
            if (currentToken !== token || activity.hashCode() != hashCode) return false
            val activityThread = recordMap.get(activity)
            mainHandler.postAtFrontOfQueue {
                try {
                    if (performStopMethod != null) {
                        performStopMethod.invoke(activityThread, currentToken, false, "AppCompat recreation")
                    } else {
                        performStopLegacyMethod?.invoke(activityThread, currentToken, false)
                    }
                } catch (ignored: Throwable) {
                }
            }
            true
        } catch (t: Throwable) {
            false
        }
    }
}
