/*
 * Pager adapter that maps each tab position to a new fragment. It uses the declaration order of
 * HomeTabs both for the count and for the lookup.
 */
package com.caldazo.disney.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.al;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.fragment.AlarmFragment;
import com.caldazo.disney.fragment.BaseFragment;
import com.caldazo.disney.fragment.StopwatchFragment;
import com.caldazo.disney.fragment.TimerFragment;

public class HomeAdapter extends al {

	public HomeAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		// A position outside 0 to 2 throws ArrayIndexOutOfBoundsException from values(), and every
		// call makes a new fragment.
		switch (HomeTabs.values()[position]) {
		case ALARM:
			fragment = new AlarmFragment();
			break;
		case STOPWATCH:
			fragment = new StopwatchFragment();
			break;
		case TIMER:
			fragment = new TimerFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return HomeTabs.values().length;
	}

	public enum HomeTabs {
		/**
		 * Labels are read from application resources when the enum is first initialised, so
		 * BaymaxApplication.getInstance() must already be set by then.
		 */
		ALARM(BaymaxApplication.getInstance().getResources().getString(R.string.tab_alarm)),
		STOPWATCH(BaymaxApplication.getInstance().getResources().getString(R.string.tab_stopwatch)),
		TIMER(BaymaxApplication.getInstance().getResources().getString(R.string.tab_timer));
		
		private String name;
		
		private HomeTabs(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
	}
}
