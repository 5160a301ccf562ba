package com.caldazo.disney.manager;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TimerRegistry {
    public static ArrayList<WeakReference<TickListener>> pending;
    /**
     * All three indices start at -1, which is outside any list position.
     */
    public static int cursorIndex = -1;
    public static int selectedIndex = -1;
    public static int lastIndex = -1;
    public static final TickRunnable worker = new TickRunnable(1);
    public static Handler handler;
}
