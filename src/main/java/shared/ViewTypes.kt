package shared

import ids.IdSequence

/**
 * View types of the spacer and setting rows, drawn from IdSequence so they differ from every
 * other list code.
 */
object ViewTypes {
    @JvmField val SPACE = IdSequence.codeCounter++
    @JvmField val SETTING_HEADER = IdSequence.codeCounter++
    @JvmField val SETTING_SWITCH = IdSequence.codeCounter++
    @JvmField val SETTING_GROUP = IdSequence.codeCounter++
    @JvmField val SETTING_FOOTER = IdSequence.codeCounter++
}
