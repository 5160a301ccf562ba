/*
 * Reserves five consecutive integer codes from the shared IdSequence.codeCounter when the class is
 * initialized.
 */
package app.adapter;

import ids.IdSequence;

public abstract class SequenceCodes {
    public static final int CLOCK_CARD = IdSequence.codeCounter;
    public static final int CLOCK_ITEM = CLOCK_CARD + 1;
    public static final int STOPWATCH_ITEM = CLOCK_CARD + 2;
    public static final int SOUND_ITEM = CLOCK_CARD + 3;
    public static final int STOPWATCH_CARD = CLOCK_CARD + 4;

    static {
        // This runs after the fields above have read the counter, so if the counter is 10, the
        // codes are 10 to 14 and the counter becomes 15.
        IdSequence.codeCounter = CLOCK_CARD + 5;
    }
}
