package app.type

import ids.IdSequence

/**
 * View types of the GrowthAppActivity list rows, drawn from IdSequence like the other list codes.
 */
object TYPE {
    @JvmField val SPACE = IdSequence.codeCounter++
    @JvmField val GROWTH_APP = IdSequence.codeCounter++
    @JvmField val TEXT_CENTER = IdSequence.codeCounter++
}
