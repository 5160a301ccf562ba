package androidx.savedstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.r_2
import androidx.lifecycle.s_2

/**
 * Turns the owner's flag on when its lifecycle starts and off when it stops.
 */
class b(
        @JvmField val c: e_2
) : r_2 {
    /**
     * Only ON_START and ON_STOP change the flag; every other event leaves it as it is.
     */
    override fun a(source: s_2, event: Lifecycle.Event) {
        if (event === Lifecycle.Event.ON_START) {
            c.f = true
        } else if (event === Lifecycle.Event.ON_STOP) {
            c.f = false
        }
    }
}
