package com.caldazo.disney.config

import jaldario.ClockDatabase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import kotlin.sequences.i_2

object Config {
    lateinit var dbHelper: ClockDatabase

    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in this scope.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * The initial value is read when Config is first touched, so the preference store must already
     * be set or the value starts as false.
     */
    val is24HourFlow = MutableStateFlow(is24Hour())
    val clockListFlow = MutableSharedFlow<Any>()
    val timerFlow = MutableSharedFlow<Any>()
    val soundFlow = MutableSharedFlow<Any>()
    val themeFlow = MutableSharedFlow<Any>()
    val languageFlow = MutableSharedFlow<Any>()
    val worldFlow = MutableSharedFlow<Any>()
    val alarmFlow = MutableSharedFlow<Any>()

    fun is24Hour(): Boolean {
        return i_2.a?.getBoolean("KEY_24_HOUR", false) ?: false
    }

    /**
     * The preference is written asynchronously via apply, then the value is emitted. A StateFlow
     * ignores an emit equal to its current value.
     */
    fun set24Hour(is24Hour: Boolean) {
        val prefs = i_2.a
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putBoolean("KEY_24_HOUR", is24Hour)
            editor.apply()
        }
        scope.launch {
            is24HourFlow.emit(is24Hour)
        }
    }
}
