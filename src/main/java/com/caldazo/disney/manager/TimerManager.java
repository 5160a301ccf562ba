/*
 * Keeps a single timer as static state shared by every caller: a state, a total duration, a cursor
 * holding the wall-clock time progress was last counted from, and the progress counted so far.
 * setTotal must give a nonzero total before start will run, and start, pause and reset move the
 * state between INIT, RUNNING and PAUSING. accumulate folds elapsed wall time into progress.
 * saveState and restoreState copy the state and the three times through AppPrefs, and restoring
 * RUNNING posts the ticker to the main-thread handler.
 */
package com.caldazo.disney.manager;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import util.AppPrefs;

public abstract class TimerManager {

    public enum State { INIT, RUNNING, PAUSING }

    public static State state = State.INIT;
    public static long totalTime;
    public static long cursorTime;
    public static long progressTime;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final TickRunnable ticker = new TickRunnable(0);

    public static final void pause() {
        if (state != State.RUNNING) {
            return;
        }
        // Progress is brought up to now before the state changes, so the time run until the pause
        // is kept and the cursor is left at the pause moment.
        accumulate();
        state = State.PAUSING;
    }

    public static void reset() {
        state = State.INIT;
        cursorTime = 0;
        progressTime = 0;
        totalTime = 0;
    }

    public static final void restoreState() {
        SharedPreferences preferences = AppPrefs.sp;
        String string;
        // A missing preferences object or a null stored string both fall back to the INIT name.
        if (preferences == null || (string = preferences.getString("KEY_TIMER_STATE", "TIMER_STATE_INIT")) == null) {
            string = "TIMER_STATE_INIT";
        }
        // an unknown stored value keeps the current state
        switch (string) {
            case "TIMER_STATE_PAUSING":
                state = State.PAUSING;
                break;
            case "TIMER_STATE_INIT":
                state = State.INIT;
                break;
            case "TIMER_STATE_RUNNING":
                state = State.RUNNING;
                break;
        }
        if (state == State.INIT) {
            // totalTime keeps the duration chosen before start; INIT saves none
            cursorTime = 0L;
            progressTime = 0L;
        } else if (state == State.PAUSING) {
            totalTime = AppPrefs.getLong("KEY_TIMER_TOTAL");
            cursorTime = AppPrefs.getLong("KEY_TIMER_CURSOR");
            progressTime = AppPrefs.getLong("KEY_TIMER_PROGRESS");
        } else if (state == State.RUNNING) {
            totalTime = AppPrefs.getLong("KEY_TIMER_TOTAL");
            cursorTime = AppPrefs.getLong("KEY_TIMER_CURSOR");
            progressTime = AppPrefs.getLong("KEY_TIMER_PROGRESS");
            // Any queued tick or message is dropped first, and then the ticker is posted to run at
            // once rather than after a second.
            handler.removeCallbacksAndMessages(null);
            handler.post(ticker);
        }
    }

    public static final void saveState() {
        if (state == State.INIT) {
            AppPrefs.putString("KEY_TIMER_STATE", "TIMER_STATE_INIT");
            AppPrefs.putLong("KEY_TIMER_TOTAL", 0L);
            AppPrefs.putLong("KEY_TIMER_CURSOR", 0L);
            AppPrefs.putLong("KEY_TIMER_PROGRESS", 0L);
        } else if (state == State.RUNNING) {
            // Progress is counted up to this moment and the cursor is set to it before saving, so
            // after a restore the next accumulate adds the time between the save and that call,
            // counting the time the app was away.
            accumulate();
            AppPrefs.putString("KEY_TIMER_STATE", "TIMER_STATE_RUNNING");
            AppPrefs.putLong("KEY_TIMER_TOTAL", totalTime);
            AppPrefs.putLong("KEY_TIMER_CURSOR", cursorTime);
            AppPrefs.putLong("KEY_TIMER_PROGRESS", progressTime);
        } else if (state == State.PAUSING) {
            AppPrefs.putString("KEY_TIMER_STATE", "TIMER_STATE_PAUSING");
            AppPrefs.putLong("KEY_TIMER_TOTAL", totalTime);
            AppPrefs.putLong("KEY_TIMER_CURSOR", cursorTime);
            AppPrefs.putLong("KEY_TIMER_PROGRESS", progressTime);
        }
    }

    public static final void start() {
        if (state != State.RUNNING && totalTime != 0L) {
            // The cursor restarts at now, so paused time is not counted: start at 10000 ms and
            // pause at 13000 gives progress 3000, then start again at 20000 and accumulate at
            // 22000 gives 5000.
            cursorTime = System.currentTimeMillis();
            state = State.RUNNING;
            // The first tick comes one second after starting; a tick still queued from before a
            // pause or reset is dropped, so only one loop runs.
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, 1000L);
        }
    }

    public static void setTotal(long total) {
        totalTime = total;
    }

    // adds the time passed since the cursor to the progress and moves the cursor to now
    public static void accumulate() {
        // A zero cursor, as after reset or an INIT restore, means there is no start moment to
        // count from, so progress stays as it is.
        if (cursorTime == 0L) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        progressTime = currentTimeMillis - cursorTime + progressTime;
        cursorTime = currentTimeMillis;
    }
}
