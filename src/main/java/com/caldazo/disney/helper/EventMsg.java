/*
 * Messages for the event bus: a Message pairs a Type, grouped by clock, alarm, stopwatch and
 * timer, with an untyped payload that receivers cast themselves.
 */
package com.caldazo.disney.helper;

public class EventMsg {
    public static class Message {
        public Type type;
        /**
         * Null for WatchFragment's button messages; read as a Model.CardData for STOPWATCH_INSERT.
         */
        public Object data;

        public Message(Type type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public enum Type {
        CLOCK_INSERT,
        CLOCK_DELETE,
        CLOCK_UPDATE,

        ALARM_INSERT,
        ALARM_UPDATE,
        ALARM_DELETE,
        ALARM_UPDATE_TAG,

        STOPWATCH_START,
        STOPWATCH_PAUSE,
        STOPWATCH_POINT,
        STOPWATCH_INSERT,
        STOPWATCH_RESET,

        TIMER_START,
        TIMER_PAUSE,
        TIMER_RESET,
        TIMER_CHANGE,
        TIMER_UPDATE,
        TIMER_DONE
    }
}
