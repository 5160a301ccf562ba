/*
 * Callback contract with one hook per tick and one on finish.
 */
package com.caldazo.disney.manager;

public interface TimerListener {
    void onTick();

    void onFinish();
}
