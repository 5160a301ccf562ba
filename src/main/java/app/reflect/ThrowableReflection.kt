/*
 * Finds Throwable's public addSuppressed(Throwable) method by reflection once, when the object is
 * first used, and exposes it as a static field that stays null if no public method matches.
 */
package app.reflect

import java.lang.reflect.Method

object ThrowableReflection {

    @JvmField
    val addSuppressedMethod: Method?

    init {
        var addMethod: Method? = null
        val methods = Throwable::class.java.methods
        for (method in methods) {
            // Matching both the name and a single Throwable parameter picks exactly the
            // addSuppressed(Throwable) signature.
            if (method.name == "addSuppressed" &&
                method.parameterTypes.size == 1 &&
                method.parameterTypes[0] == Throwable::class.java) {
                addMethod = method
                break
            }
        }
        addSuppressedMethod = addMethod
        // getSuppressed is looked up, but the result is not kept
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
    }
}
