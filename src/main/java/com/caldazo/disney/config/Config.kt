/*
 * Holds state shared across screens: the database helper, a main-thread coroutine scope, and
 * shared flows used as event channels between components. It also holds the 24-hour setting, which
 * is stored in preferences and mirrored in a state flow.
 */
package com.caldazo.disney.config

import jaldario.ClockDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import util.AppPrefs

object Config {
    lateinit var dbHelper: ClockDatabase

    /**
     * With SupervisorJob, a failing child coroutine does not cancel the scope or its other
     * children.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * The first value is read from preferences when the object is first used. If AppPrefs.sp is
     * still null then, it starts as false.
     */
    val is24HourFlow = MutableStateFlow(is24Hour)
    val clockAddedFlow = MutableSharedFlow<Any>()
    val clockRemovedFlow = MutableSharedFlow<Any>()
    val stopwatchCommandFlow = MutableSharedFlow<Any>()
    val stopwatchLapFlow = MutableSharedFlow<Any>()
    @JvmField val timerEventFlow = MutableSharedFlow<Any>()
    @JvmField val timerTotalFlow = MutableSharedFlow<Any>()
    val timerRemainingFlow = MutableSharedFlow<Any>()

    val is24Hour: Boolean
        get() = AppPrefs.sp?.getBoolean("KEY_24_HOUR", false) ?: false

    /**
     * The preference is written first, with no write when the store is null. The emit is then
     * launched, so the caller returns at once. Because is24HourFlow is a StateFlow, emitting a
     * value equal to the current one notifies no collector.
     */
    fun set24Hour(is24Hour: Boolean) {
        val prefs = AppPrefs.sp
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putBoolean("KEY_24_HOUR", is24Hour)
            editor.apply()
        }
        scope.launch {
            is24HourFlow.emit(is24Hour)
        }
    }

    /** Stand-in for the store's purchase state: no billing service is built in, so it answers unpaid. */
    fun isPremium(): Boolean = false
}
