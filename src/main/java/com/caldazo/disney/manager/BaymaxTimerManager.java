/*
 * Countdown timer driven by event messages, moving between INIT, RUNNING and PAUSING. Remaining
 * time is totalMillis minus progressMillis, and progress grows only when accumulateProgress folds
 * in the wall-clock time since cursorTime. Starting schedules a broadcast to BaymaxReceiver for
 * when the countdown ends, and pausing or resetting cancels it. The dial hands are redrawn from
 * the remaining time. bindViews must run before any event that touches the hands or the context,
 * and saveState and restoreState carry the state and the three values through PreferenceStore.
 */
package com.caldazo.disney.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.AlarmScheduler;
import com.caldazo.disney.helper.EventMessage;
import com.caldazo.disney.helper.NumberFormatHelper;
import com.caldazo.disney.preference.PreferenceStore;
import com.caldazo.disney.service.BaymaxReceiver;
import com.caldazo.walkr.util.ViewUtils;

public class BaymaxTimerManager {

	/**
	 * Kept so cancelAlarm can cancel the same broadcast that scheduleAlarm registered.
	 */
	private PendingIntent pendingIntent;
	private Context context;
	/**
	 * Bound to the looper of the thread that builds the manager; BaymaxApplication builds it in
	 * onCreate, which runs on the main thread.
	 */
	Handler handler;

	State state = State.INIT;

	private ImageView hourHand;
	private ImageView minuteHand;

	long totalMillis;
	long progressMillis;
	/**
	 * Wall-clock millis at which progressMillis was last brought up to date.
	 */
	private long cursorTime;

	public BaymaxTimerManager() {
		Log.d("HomeTimerHelper", "HomeTimerHelper");
		handler = new Handler();
	}

	private Runnable tickRunnable = new TimerTickRunnable(this);

	private void setTotalMillis(long milliseconds) {
		this.totalMillis = milliseconds;
		refreshHands();
	}

	private void startTimer() {
		// Ignored while already running or when no total is set. From PAUSING the cursor moves to
		// now, so the paused gap is not counted: a total of 60000 with 20000 done schedules the
		// alarm 40000 ms ahead.
		if (this.state != State.RUNNING && this.totalMillis != 0) {
			this.cursorTime = System.currentTimeMillis();
			this.state = State.RUNNING;
			// A tick still queued from before a pause or reset is dropped, so only one loop runs.
			this.handler.removeCallbacks(this.tickRunnable);
			this.handler.postDelayed(this.tickRunnable, 1000);

			scheduleAlarm();
		}
	}

	private void pauseTimer() {
		if (this.state == State.RUNNING) {
			// Get last cursor position and calculate progress millis
			accumulateProgress();
			this.state = State.PAUSING;

			cancelAlarm();
		}
	}

	final void resetTimer() {
		this.state = State.INIT;
		this.cursorTime = 0;
		this.progressMillis = 0;
		this.totalMillis = 0;
		refreshHands();

		cancelAlarm();
	}

	/**
	 * FLAG_CANCEL_CURRENT replaces any earlier intent with request code 2000, and the trigger time
	 * is the remaining time added to the elapsed-realtime clock.
	 */
	private void scheduleAlarm() {
		Intent intent = new Intent(this.context, BaymaxReceiver.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("timer_action");
		intent.putExtra("timer_total", this.totalMillis);
		this.pendingIntent = PendingIntent.getBroadcast(this.context, 2000, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmScheduler.schedule(this.context, 2, SystemClock.elapsedRealtime() + this.totalMillis
				- this.progressMillis, this.pendingIntent);
	}

	private void cancelAlarm() {
		// After a restore no intent is held here; the same action and request code find the one
		// scheduled before. With none scheduled there is nothing to cancel.
		if (this.pendingIntent == null) {
			Intent intent = new Intent(this.context, BaymaxReceiver.class);
			intent.setAction("timer_action");
			this.pendingIntent = PendingIntent.getBroadcast(this.context, 2000, intent, PendingIntent.FLAG_NO_CREATE);
			if (this.pendingIntent == null) return;
		}
		AlarmScheduler.cancel(this.context, this.pendingIntent);
	}

	/**
	 * Moving the cursor to now stops repeated calls from counting the same span twice: a cursor of
	 * 1000 and a now of 4000 add 3000 and leave the cursor at 4000.
	 */
	final void accumulateProgress() {
		long now = System.currentTimeMillis();
		this.progressMillis += (now - this.cursorTime);
		this.cursorTime = now;
	}

	/**
	 * The minute hand turns 6 degrees per minute plus 0.1 per second, and the hour hand 30 per
	 * hour plus 0.5 per minute: 1 h 30 min 30 s left gives 183 and 45 degrees.
	 */
	final void refreshHands() {
		long leftMillis = totalMillis - progressMillis;
		int hour = NumberFormatHelper.getHour(leftMillis);
		int minute = NumberFormatHelper.getMinute(leftMillis);
		int second = NumberFormatHelper.getSecond(leftMillis);
		float minuteDegree = minute * 6f + (second * 6f / 60f);
		ViewUtils.setRotation(this.minuteHand, minuteDegree);
		ViewUtils.setRotation(this.hourHand, hour * 30f + (minute * 30f / 60f));
	}

	public void restoreState() {
		PreferenceStore settings = BaymaxApplication.getInstance().getSettings();
		String stateString = settings.getString("KEY_TIMER_STATE", "TIMER_STATE_INIT");
		// An unknown stored string leaves the current state unchanged.
		switch (stateString) {
		case "TIMER_STATE_INIT":
			this.state = State.INIT;
			break;
		case "TIMER_STATE_RUNNING":
			this.state = State.RUNNING;
			break;
		case "TIMER_STATE_PAUSING":
			this.state = State.PAUSING;
			break;
		default:
			break;
		}

		if (this.state == State.INIT) {
			this.totalMillis = 0;
			this.cursorTime = 0;
			this.progressMillis = 0;
		} else if (this.state == State.PAUSING) {
			this.totalMillis = settings.getLong("KEY_TIMER_TOTAL", 0L);
			this.cursorTime = settings.getLong("KEY_TIMER_CURSOR", 0L);
			this.progressMillis = settings.getLong("KEY_TIMER_PROGRESS", 0L);

			refreshHands();
		} else if (this.state == State.RUNNING) {
			this.totalMillis = settings.getLong("KEY_TIMER_TOTAL", 0L);
			this.cursorTime = settings.getLong("KEY_TIMER_CURSOR", 0L);
			this.progressMillis = settings.getLong("KEY_TIMER_PROGRESS", 0L);

			// The cursor keeps its saved wall-clock value, so time spent while the process was
			// gone is counted at the next accumulateProgress call. Pending callbacks are cleared
			// so that only one tick loop runs.
			this.handler.removeCallbacksAndMessages(null);
			this.handler.post(this.tickRunnable);
		}
	}

	public void bindViews(View view) {
		this.hourHand = (ImageView) view.findViewById(R.id.timer_hour);
		this.minuteHand = (ImageView) view.findViewById(R.id.timer_minute);

		this.context = view.getContext();
	}

	/**
	 * A running timer is brought up to date first, so the saved cursor is the moment of saving and
	 * the saved progress includes everything before it.
	 */
	public void saveState() {
		PreferenceStore settings = BaymaxApplication.getInstance().getSettings();
		if (this.state == State.INIT) {
			settings.putString("KEY_TIMER_STATE", "TIMER_STATE_INIT");
			settings.putLong("KEY_TIMER_TOTAL", 0L);
			settings.putLong("KEY_TIMER_CURSOR", 0L);
			settings.putLong("KEY_TIMER_PROGRESS", 0L);
		} else if (this.state == State.RUNNING) {
			// Get last cursor position and calculate progress millis
			accumulateProgress();
			settings.putString("KEY_TIMER_STATE", "TIMER_STATE_RUNNING");
			settings.putLong("KEY_TIMER_TOTAL", this.totalMillis);
			settings.putLong("KEY_TIMER_CURSOR", this.cursorTime);
			settings.putLong("KEY_TIMER_PROGRESS", this.progressMillis);
		} else if (this.state == State.PAUSING) {
			settings.putString("KEY_TIMER_STATE", "TIMER_STATE_PAUSING");
			settings.putLong("KEY_TIMER_TOTAL", this.totalMillis);
			settings.putLong("KEY_TIMER_CURSOR", this.cursorTime);
			settings.putLong("KEY_TIMER_PROGRESS", this.progressMillis);
		}
	}

	public void onEventMainThread(EventMessage message) {
		switch (message.type) {
		case TIMER_START:
			startTimer();
			break;
		case TIMER_PAUSE:
			pauseTimer();
			break;
		case TIMER_RESET:
			resetTimer();
			break;
		case TIMER_CHANGE:
			// The data must be a Long. It sets the total without touching the state, the progress
			// or any scheduled alarm.
			setTotalMillis((Long) message.data);
			break;
		default:
			break;
		}
	}

	enum State {
		INIT,
		RUNNING,
		PAUSING;
	}
}
