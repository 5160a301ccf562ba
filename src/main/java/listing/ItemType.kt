package listing

import app.adapter.SequenceCodes

/**
 * View types of the list rows PresenterListAdapter(0) builds from SequenceCodes.
 */
object ItemType {
    /** World clock card of the clock tab. */
    @JvmField val CLOCK = SequenceCodes.CLOCK_CARD
    /** City row of the add-clock list. */
    @JvmField val CLOCK_ADD = SequenceCodes.CLOCK_ITEM
    @JvmField val SOUND = SequenceCodes.SOUND_ITEM
}
