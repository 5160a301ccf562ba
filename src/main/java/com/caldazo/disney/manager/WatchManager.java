/*
 * Runs a stopwatch that shows total time and current-lap time in two TextViews. An endlessly
 * repeating ValueAnimator serves only as a tick source: each frame adds the wall-clock gap since
 * the previous tick to the running total. Events passed to onEventMainThread move it between INIT,
 * RUNNING and PAUSING and record laps, and each lap is posted onward as an EventMsg. save and
 * restore carry the state through Preferences and the laps through the database helper. bindViews
 * must run before restore, and restore must run before laps are added, cleared or saved.
 */
package com.caldazo.disney.manager;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.helper.EventMsg$Type;
import com.caldazo.walkr.util.Preferences;

import java.util.List;

import helper.EventMsg;
import helper.TimeUtils;

import i2.c_2;

import model.Lap;

import res.R;

public class WatchManager {
    private enum State { INIT, RUNNING, PAUSING }
    private State state = State.INIT;

    /**
     * Wall-clock time of the last accumulation. refreshDisplay adds only the gap since this value,
     * so start resets it to now and time spent paused is never counted.
     */
    private long lastTickMillis = 0;
    private long elapsedMillis = 0;
    /**
     * Total elapsed time when the last lap was taken; the lap display shows elapsedMillis minus
     * this value.
     */
    private long lapBaseMillis = 0;

    private List<Lap> laps;
    private TextView mainTimeView;
    private TextView lapTimeView;

    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            refreshDisplay();
        }
    };

    /**
     * The listener ignores the animated value; only the frame callbacks matter, and the infinite
     * repeat keeps them coming until cancel.
     */
    private ValueAnimator animator = ValueAnimator.ofInt(0, 10);

    public WatchManager() {
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(updateListener);
    }

    private void refreshDisplay() {
        long currentMs = System.currentTimeMillis();
        // With lastTickMillis 1000 and a current time of 1016, 16 ms are added.
        elapsedMillis += currentMs - lastTickMillis;
        lastTickMillis = currentMs;
        mainTimeView.setText(TimeUtils.formatTime(elapsedMillis));
        lapTimeView.setText(TimeUtils.formatTime(elapsedMillis - lapBaseMillis));
    }

    private void pause() {
        if (state != State.RUNNING) {
            return;
        }
        // Pausing does not refresh first, so elapsedMillis keeps the value from the last frame.
        animator.cancel();
        state = State.PAUSING;
    }

    private void addLap() {
        if (state != State.RUNNING) {
            return;
        }

        Lap lap = new Lap();
        // Lap indexes start at 1, so with two laps stored the new one gets 3.
        lap.index = laps.size() + 1;
        lap.time = elapsedMillis;
        // With elapsed 65000 and a base of 40000, the lap lasts 25000. The base then moves to
        // 65000, so the lap display restarts from zero.
        lap.duration = (lap.time - lapBaseMillis);
        laps.add(lap);
        lapBaseMillis = elapsedMillis;
        c_2.c().i(new EventMsg(EventMsg$Type.STOPWATCH_INSERT, lap));
    }

    private void reset() {
        elapsedMillis = 0;
        lapBaseMillis = 0;
        lastTickMillis = 0;
        laps.clear();
        // Cancelling stops further frames, so no refresh overwrites the zeroed texts below. Reset
        // is allowed from any state.
        animator.cancel();

        mainTimeView.setText(TimeUtils.formatTime(elapsedMillis));
        lapTimeView.setText(TimeUtils.formatTime(elapsedMillis));
        state = State.INIT;
    }

    private void start() {
        if (state == State.RUNNING) {
            return;
        }
        // Without this, the first frame after a pause would add the whole paused interval.
        lastTickMillis = System.currentTimeMillis();
        animator.start();
        state = State.RUNNING;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public void restore() {
        // The stored laps replace the in-memory list.
        laps = MainApplication.getInstance().getDbHelper().getLaps();
        String curState = Preferences.INSTANCE.getString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_INIT");
        if (curState.equals("STOPWATCH_STATE_INIT")) {
            mainTimeView.setText(TimeUtils.formatTime(0));
            lapTimeView.setText(TimeUtils.formatTime(0));
            state = State.INIT;
            return;
        }
        elapsedMillis = Preferences.INSTANCE.getLong("KEY_STOPWATCH_TIME", 0);
        // The saved duration is the current lap time, so the base is rebuilt from it: time 90000
        // and duration 20000 give a base of 70000.
        lapBaseMillis = elapsedMillis - Preferences.INSTANCE.getLong("KEY_STOPWATCH_DURATION", 0);
        lastTickMillis = Preferences.INSTANCE.getLong("KEY_STOPWATCH_START", System.currentTimeMillis());
        if (curState.equals("STOPWATCH_STATE_PAUSING")) { //Pausing
            state = State.PAUSING;
            mainTimeView.setText(TimeUtils.formatTime(elapsedMillis));
            lapTimeView.setText(TimeUtils.formatTime(elapsedMillis - lapBaseMillis));
        } else if (curState.equals("STOPWATCH_STATE_RUNNING")) { //Running
            // lastTickMillis still holds the tick saved before leaving, so this refresh adds all
            // the time that passed meanwhile; start then resets the tick to now.
            refreshDisplay();
            start();
        }
    }

    public void save() {
        // Stored laps are replaced wholesale: clear, then insert each in list order.
        MainApplication.getInstance().getDbHelper().clearLaps();
        for (Lap lap : laps) {
            MainApplication.getInstance().getDbHelper().insertLap(lap);
        }
        if (state == State.INIT) {
            Preferences.INSTANCE.putString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_INIT");
            Preferences.INSTANCE.putLong("KEY_STOPWATCH_TIME", 0);
            Preferences.INSTANCE.putLong("KEY_STOPWATCH_DURATION", 0);
            Preferences.INSTANCE.putLong("KEY_STOPWATCH_START", 0);
            return;
        }
        if (state == State.RUNNING) {
            // Refreshing first makes the saved total and the saved tick a matching pair, which
            // restore relies on to add the time away.
            refreshDisplay();
            Preferences.INSTANCE.putString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_RUNNING");
        } else {
            Preferences.INSTANCE.putString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_PAUSING");
        }
        Preferences.INSTANCE.putLong("KEY_STOPWATCH_TIME", elapsedMillis);
        // The current lap time is stored rather than the base; restore turns it back into a base.
        Preferences.INSTANCE.putLong("KEY_STOPWATCH_DURATION", elapsedMillis - lapBaseMillis);
        Preferences.INSTANCE.putLong("KEY_STOPWATCH_START", lastTickMillis);
    }

    public void bindViews(View view) {
        mainTimeView = (TextView) view.findViewById(R.id.stopwatch_big_time);
        mainTimeView.setText(TimeUtils.formatTime(0));
        lapTimeView = (TextView) view.findViewById(R.id.stopwatch_current_time);
        lapTimeView.setText(TimeUtils.formatTime(0));
    }

    /**
     * Any other message type is ignored.
     */
    public void onEventMainThread(EventMsg msg) {
        switch (msg.type) {
            case STOPWATCH_START:
                start();
                break;
            case STOPWATCH_PAUSE:
                pause();
                break;
            case STOPWATCH_RESET:
                reset();
                break;
            case STOPWATCH_POINT:
                addLap();
                break;
        }
    }
}
