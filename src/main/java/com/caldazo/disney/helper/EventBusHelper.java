/*
 * Lists the event kinds for alarms, the stopwatch and the timer; the stopwatch and timer managers
 * each switch on their own group and ignore the rest.
 */
package com.caldazo.disney.helper;

public class EventBusHelper {

	public enum Type {
		// Alarm
		ALARM_INSERT,
		ALARM_UPDATE,
		ALARM_DELETE,
		ALARM_TAG_UPDATE,
		
		// Stopwatch
		STOPWATCH_START,
		STOPWATCH_PAUSE,
		STOPWATCH_POINT,
		STOPWATCH_INSERT,
		STOPWATCH_RESET,
		
		// Timer
		TIMER_START,
		TIMER_PAUSE,
		TIMER_RESET,
		TIMER_CHANGE,
		TIMER_UPDATE,
		TIMER_DONE
	}
}
