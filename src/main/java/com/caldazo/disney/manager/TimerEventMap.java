/*
 * Maps each EventMsg.Type ordinal to a timer code at class load: START 1, PAUSE 2, RESET 3, CHANGE
 * 4. Any other type reads 0.
 */
package com.caldazo.disney.manager;

import com.caldazo.disney.helper.EventMsg;

public abstract class TimerEventMap {
    public static final int[] TYPE_CODES;

    static {
        int[] map = new int[EventMsg.Type.values().length];
        // A NoSuchFieldError for an absent constant is swallowed, leaving that slot 0.
        try {
            map[EventMsg.Type.TIMER_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[EventMsg.Type.TIMER_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[EventMsg.Type.TIMER_RESET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[EventMsg.Type.TIMER_CHANGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        TYPE_CODES = map;
    }
}
