/*
 * Alarm editing screen that rebuilds an AlarmData from its argument bundle and shows it.
 * onViewCreated reads the bundle, looks up two views and wraps the data in an ADD_ALARM_CLOCK
 * model. It then binds the content and header binders to that model through one BinderGroup over
 * the root view, and calls playEnterAnimation last. getAlarmData returns null until onViewCreated
 * has run.
 */
package com.caldazo.disney.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.caldazo.disney.R;
import com.caldazo.disney.binder.AlarmContentBinder;
import com.caldazo.disney.binder.AlarmHeaderBinder;
import com.caldazo.disney.model.AlarmData;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.model.BaymaxModel.ModelType;
import com.caldazo.walkr.binder.BinderGroup;
import com.caldazo.walkr.util.LayoutUtils;
import com.nineoldandroids.a.r;

public class AddAlarmFragment extends BaseFragment {

	protected View contentContainer;
	protected View background;

	/**
	 * Null until onViewCreated runs, and replaced with a fresh object each time the view is
	 * created.
	 */
	protected AlarmData alarmData;

	/**
	 * Requires non-null arguments. A missing key gives 0, false or null for its field, but
	 * alarm_ringtone_uri must be present because Uri.parse rejects a null string.
	 */
	private void loadAlarmArguments() {
		Bundle bundle = getArguments();
		alarmData = new AlarmData();
		alarmData.stamp = bundle.getLong("alarm_stamp");
		alarmData.sleep = bundle.getLong("alarm_sleep");
		alarmData.hour = bundle.getInt("alarm_h");
		alarmData.minute = bundle.getInt("alarm_m");
		alarmData.volume = bundle.getInt("alarm_volume");
		alarmData.tag = bundle.getInt("alarm_tag");
		alarmData.method = bundle.getInt("alarm_method");
		alarmData.sunday = bundle.getBoolean("alarm_sun");
		alarmData.monday = bundle.getBoolean("alarm_mon");
		alarmData.tuesday = bundle.getBoolean("alarm_tue");
		alarmData.wednesday = bundle.getBoolean("alarm_wed");
		alarmData.thursday = bundle.getBoolean("alarm_thu");
		alarmData.friday = bundle.getBoolean("alarm_fri");
		alarmData.saturday = bundle.getBoolean("alarm_sat");
		alarmData.open = bundle.getBoolean("alarm_open");
		alarmData.label = bundle.getString("alarm_label");
		alarmData.vibrate = bundle.getBoolean("alarm_vibrate");
		alarmData.ringtone.title = bundle.getString("alarm_ringtone_title");
		alarmData.ringtone.uri = Uri.parse(bundle.getString("alarm_ringtone_uri"));
		alarmData.methodValue = bundle.getString("alarm_method_value");
	}

	private void playEnterAnimation() {
		// Configured with the values 0 and 1, a DecelerateInterpolator, 1000L and an
		// AlarmAnimatorListener that receives this fragment, after which its no-argument a() is
		// called.
		r animator = r.a(new float[] { 0f, 1f });
		animator.a(new DecelerateInterpolator());
		animator.a(1000L);
		animator.a(new AlarmAnimatorListener(this));
		animator.a();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutUtils.inflate(container, R.layout.fragment_alarm_add);
	}

	public AlarmData getAlarmData() {
		return alarmData;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments are loaded before binding because the model carries alarmData as its
		// extraData.
		loadAlarmArguments();
		contentContainer = view.findViewById(R.id.content_container);
		background = view.findViewById(R.id.background);

		BaymaxModel model = new BaymaxModel(ModelType.ADD_ALARM_CLOCK);
		model.extraData = alarmData;
		new BinderGroup((ViewGroup) view).addBinder(new AlarmContentBinder()).addBinder(new AlarmHeaderBinder()).bind(model);

		playEnterAnimation();
	}
}
