package com.caldazo.disney.manager

/**
 * Clock faces in TimerRegistry.listeners: tick() each new minute, updateAmPm() each new hour.
 */
interface TickListener {
    fun tick()

    fun updateAmPm()
}
