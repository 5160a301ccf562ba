/*
 * Maps each EventMsg.Type ordinal to a stopwatch code, built once at class load: START 1, PAUSE 2,
 * POINT 3, RESET 4. Every other type stays 0.
 */
package com.caldazo.disney.manager;

import com.caldazo.disney.helper.EventMsg;

public abstract class StopwatchEventMap {
    public static final int[] TYPE_CODES;

    static {
        int[] map = new int[EventMsg.Type.values().length];
        // Each slot is guarded separately, so a missing enum constant leaves only its slot at 0
        // instead of failing class initialization.
        try {
            map[EventMsg.Type.STOPWATCH_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[EventMsg.Type.STOPWATCH_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[EventMsg.Type.STOPWATCH_POINT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[EventMsg.Type.STOPWATCH_RESET.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        TYPE_CODES = map;
    }
}
