/*
 * Process-wide singleton that owns the app's shared stores and managers. attachBaseContext
 * publishes the instance first. onCreate then builds the preference store, the lap store, the
 * alarm manager, the timer manager and the stopwatch manager, and finally starts BaymaxService.
 * Between those two callbacks getInstance() already works, but every getter still returns null.
 */
package com.caldazo.disney;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.caldazo.disney.helper.StopwatchLapStore;
import com.caldazo.disney.manager.BaymaxTimerManager;
import com.caldazo.disney.manager.BaymaxWatchManager;
import com.caldazo.disney.manager.ClockAlarmManager;
import com.caldazo.disney.preference.PreferenceStore;
import com.caldazo.disney.service.BaymaxService;

public class BaymaxApplication extends Application {

	/**
	 * Read through getInstance() by HomeAdapter.HomeTabs and by both managers to reach resources,
	 * settings and the lap store.
	 */
	private static BaymaxApplication instance;

	private PreferenceStore settings;
	private ClockAlarmManager alarmManager;
	private BaymaxTimerManager timerManager;
	private BaymaxWatchManager watchManager;

	public PreferenceStore getSettings() {
		return settings;
	}

	public ClockAlarmManager getAlarmManager() {
		return alarmManager;
	}

	public BaymaxTimerManager getTimerManager() {
		return timerManager;
	}

	public BaymaxWatchManager getWatchManager() {
		return watchManager;
	}

	/**
	 * Holds whatever callers last set; nothing here clears it.
	 */
	private FragmentActivity currentActivity;

	public FragmentActivity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(FragmentActivity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public static BaymaxApplication getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Assigned here rather than in onCreate, so getInstance() is non-null before onCreate
		// runs.
		instance = this;
	}

	private StopwatchLapStore stopwatchLapStore;

	public StopwatchLapStore getStopwatchLapStore() {
		return stopwatchLapStore;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settings = new PreferenceStore(getApplicationContext());
		stopwatchLapStore = new StopwatchLapStore(getApplicationContext());
		alarmManager = new ClockAlarmManager(this);
		timerManager = new BaymaxTimerManager();
		watchManager = new BaymaxWatchManager();

		// Started last, after every store and manager exists.
		startService(new Intent(this, BaymaxService.class));
	}
}
