package com.caldazo.disney.manager

/**
 * Clock faces in TimerRegistry.pending: tick() each new minute, updateAmPm() each new hour.
 */
interface TickListener {
    fun tick()

    fun updateAmPm()
}
