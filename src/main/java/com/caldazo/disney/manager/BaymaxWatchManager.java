/*
 * Stopwatch that counts in hundredths of a second and drives two text views, one for total time
 * and one for the current lap. updateDisplay adds the ticks since startTime into elapsedTime, and
 * lapStartTime marks where the current lap began. Events start, pause, record a lap or reset, and
 * the r instance built in the constructor gets a() on start and b() on pause and reset. bindViews
 * and then restoreState must run before any event, because restoreState loads the lap list the
 * other methods use. saveState rewrites both the lap store and the preferences.
 */
package com.caldazo.disney.manager;

import android.view.View;
import android.widget.TextView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.helper.EventMessage;
import com.caldazo.disney.helper.NumberFormatHelper;
import com.caldazo.disney.model.StopwatchLap;
import com.caldazo.disney.preference.PreferenceStore;
import com.nineoldandroids.a.r;
import com.nineoldandroids.a.y;

import java.util.List;

public class BaymaxWatchManager {

	private long startTime = 0;
	private long elapsedTime = 0;
	private long lapStartTime = 0;

	y updateListener = new WatchUpdateListener(this);

	private TextView timeText;
	private TextView durationText;

	private State state = State.INIT;

	/**
	 * Raw list of StopwatchLap taken from the lap store in restoreState; it is null before that
	 * call.
	 */
	private List laps;

	private r animator;

	public BaymaxWatchManager() {
		animator = r.a(new int[] { 0, 10 });
		animator.a(1000L);
		animator.a(-1);
		animator.a(updateListener);
	}

	private void startStopwatch() {
		if (state != State.RUNNING) {
			// Resetting startTime here keeps a paused span out of the total.
			startTime = currentTick();
			animator.a();
			state = State.RUNNING;
		}
	}

	private void pauseStopwatch() {
		if (state == State.RUNNING) {
			animator.b();
			state = State.PAUSING;
		}
	}

	private void addLap() {
		if (state == State.RUNNING) {
			StopwatchLap lap = new StopwatchLap();
			// Indexes are 1-based, and each duration is measured from the previous lap: laps at
			// 1500 and 4200 ticks give durations of 1500 and 2700.
			lap.index = laps.size() + 1;
			lap.time = elapsedTime;
			lap.duration = elapsedTime - lapStartTime;
			laps.add(lap);
			lapStartTime = elapsedTime;
			de.greenrobot.event.c.a().c(new EventMessage(EventBusHelper.Type.STOPWATCH_INSERT, lap));
		}
	}

	/**
	 * Works from any state. Laps are cleared in memory only, and the store follows on the next
	 * saveState.
	 */
	private void resetStopwatch() {
		elapsedTime = 0;
		lapStartTime = 0;
		startTime = 0;
		laps.clear();
		animator.b();
		timeText.setText(NumberFormatHelper.format(elapsedTime));
		durationText.setText(NumberFormatHelper.format(elapsedTime));
		state = State.INIT;
	}

	final void updateDisplay() {
		long now = currentTick();
		// An elapsed time of 500 with start 10000 and now 10030 becomes 530, and startTime moves
		// to 10030 so the next call adds only later ticks.
		elapsedTime = elapsedTime + now - startTime;
		startTime = now;
		timeText.setText(NumberFormatHelper.format(elapsedTime));
		durationText.setText(NumberFormatHelper.format(elapsedTime - lapStartTime));
	}

	// Ticks are in hundredths of a second
	private long currentTick() {
		return System.currentTimeMillis() / 10;
	}

	public void restoreState() {
		laps = BaymaxApplication.getInstance().getStopwatchLapStore().getLaps();
		PreferenceStore settings = BaymaxApplication.getInstance().getSettings();
		String stateString = settings.getString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_INIT");
		if (stateString.equals("STOPWATCH_STATE_INIT")) {
			timeText.setText(NumberFormatHelper.format(0L));
			durationText.setText(NumberFormatHelper.format(0L));
			state = State.INIT;
		} else {
			elapsedTime = settings.getLong("KEY_STOPWATCH_TIME", 0L);
			// The lap start is rebuilt from the saved lap duration: a time of 6000 and a duration
			// of 1000 give 5000.
			lapStartTime = elapsedTime - settings.getLong("KEY_STOPWATCH_DURATION", 0L);
			startTime = settings.getLong("KEY_STOPWATCH_START", currentTick());
			if (stateString.equals("STOPWATCH_STATE_PAUSING")) {
				state = State.PAUSING;
				timeText.setText(NumberFormatHelper.format(elapsedTime));
				durationText.setText(NumberFormatHelper.format(elapsedTime - lapStartTime));
			} else if (stateString.equals("STOPWATCH_STATE_RUNNING")) {
				// Counting up from the saved start tick first adds the time the app was away.
				// startStopwatch then restarts counting from now, provided the state is not
				// already RUNNING.
				updateDisplay();
				startStopwatch();
			}
		}
	}

	public void bindViews(View view) {
		this.timeText = ((TextView) view.findViewById(R.id.stopwatch_container).findViewById(R.id.clock_time));
		this.timeText.setText(NumberFormatHelper.format(0L));
		this.durationText = ((TextView) view.findViewById(R.id.stopwatch_container).findViewById(R.id.duration));
		this.durationText.setText(NumberFormatHelper.format(0L));
	}

	public void saveState() {
		// The store is emptied and then refilled from the in-memory list, one insert per lap.
		BaymaxApplication.getInstance().getStopwatchLapStore().clearLaps();
		for (Object lap : laps) {
			BaymaxApplication.getInstance().getStopwatchLapStore().insertLap((StopwatchLap) lap);
		}
		PreferenceStore settings = BaymaxApplication.getInstance().getSettings();
		if (state == State.INIT) {
			settings.putString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_INIT");
			settings.putLong("KEY_STOPWATCH_TIME", 0L);
			settings.putLong("KEY_STOPWATCH_DURATION", 0L);
			settings.putLong("KEY_STOPWATCH_START", 0L);
		} else if (state == State.RUNNING) {
			updateDisplay();
			settings.putString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_RUNNING");
			settings.putLong("KEY_STOPWATCH_TIME", elapsedTime);
			settings.putLong("KEY_STOPWATCH_DURATION", elapsedTime - lapStartTime);
			settings.putLong("KEY_STOPWATCH_START", startTime);
		} else {
			settings.putString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_PAUSING");
			settings.putLong("KEY_STOPWATCH_TIME", elapsedTime);
			settings.putLong("KEY_STOPWATCH_DURATION", elapsedTime - lapStartTime);
			settings.putLong("KEY_STOPWATCH_START", startTime);
		}
	}

	public void onEventMainThread(EventMessage event) {
		switch (event.type) {
		case STOPWATCH_START:
			startStopwatch();
			break;
		case STOPWATCH_PAUSE:
			pauseStopwatch();
			break;
		case STOPWATCH_POINT:
			addLap();
			break;
		case STOPWATCH_RESET:
			resetStopwatch();
			break;
		default:
			break;
		}
	}

	enum State {
		INIT, RUNNING, PAUSING;
	}
}
