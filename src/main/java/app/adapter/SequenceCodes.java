package app.adapter;

import ids.IdSequence;

public abstract class SequenceCodes {
    /**
     * Read once at class initialization, so these are not compile-time constants and depend on the
     * counter's value then.
     */
    public static final int baseCode = IdSequence.codeCounter;
    public static final int nextCode = baseCode + 1;
    public static final int thirdCode = baseCode + 2;
    public static final int fourthCode = baseCode + 3;
    public static final int fifthCode = baseCode + 4;

    static {
        // Advances the shared counter past the five codes reserved above.
        IdSequence.codeCounter = baseCode + 5;
    }
}
