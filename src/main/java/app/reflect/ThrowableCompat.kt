package app.reflect

import java.lang.reflect.Method

object ThrowableCompat {
    /**
     * Null when Throwable has no public addSuppressed taking one Throwable, so check it before
     * invoking.
     */
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
        method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
    }

    init {
        // getSuppressed is looked up as well, but the result is not kept.
        Throwable::class.java.methods.firstOrNull { method ->
            method.name == "getSuppressed"
        }
    }
}
