package com.caldazo.disney.manager;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TimerRegistry {
    public static ArrayList<WeakReference<TickListener>> listeners;
    /**
     * The hour, minute and second last seen by the clock tick; all three start at -1, which no
     * clock reading has.
     */
    public static int lastHour = -1;
    public static int lastMinute = -1;
    public static int lastSecond = -1;
    public static final TickRunnable worker = new TickRunnable(1);
    public static Handler handler;
}
