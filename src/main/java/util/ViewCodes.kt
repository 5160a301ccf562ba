package util

import ids.IdSequence

/**
 * View type of the divider row that ends the stopwatch lap list.
 */
object ViewCodes {
    @JvmField val STOPWATCH_DIVIDER = IdSequence.codeCounter++
}
