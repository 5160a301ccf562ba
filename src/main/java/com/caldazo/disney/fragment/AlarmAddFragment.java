/*
 * Shows the add/edit screen for one alarm whose fields arrive in the arguments bundle.
 * onViewCreated first rebuilds a Model.AlarmItem from that bundle. It then binds the item through
 * a CardBinder to a header card and an editor card, and finally runs an entrance animation over
 * the background and content views. getAlarm returns the same item instance that the cards were
 * bound to.
 */
package com.caldazo.disney.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.caldazo.disney.AppResources;
import com.caldazo.disney.AppResources.Id;
import com.caldazo.disney.card.alarm.AlarmAddCard;
import com.caldazo.disney.card.alarm.AlarmAddHeaderCard;
import com.caldazo.disney.model.Model;
import com.caldazo.walkr.card.CardBinder;
import com.caldazo.walkr.util.ViewInflater;
import com.nineoldandroids.animation.ValueAnimator;

public class AlarmAddFragment extends BaseFragment {
    /**
     * contentContainer and backgroundView are looked up in onViewCreated and read on every
     * animation frame.
     */
    protected View contentContainer;
    protected View backgroundView;
    /**
     * Rebuilt on each onViewCreated by loadAlarmFromArguments, and shared by the bound cards and
     * getAlarm.
     */
    protected Model.AlarmItem alarm;

    /**
     * Copies each field from the bundle keys set by the caller. Absent numeric and boolean keys
     * read as 0 or false, and absent string keys read as null.
     */
    private void loadAlarmFromArguments() {
        Bundle arguments = getArguments();
        alarm = new Model.AlarmItem();
        alarm.stamp = arguments.getLong("alarm_stamp");
        alarm.sleep = arguments.getLong("alarm_sleep");
        alarm.hour = arguments.getInt("alarm_h");
        alarm.minute = arguments.getInt("alarm_m");
        alarm.volume = arguments.getInt("alarm_volume");
        alarm.tag = arguments.getInt("alarm_tag");
        alarm.method = arguments.getInt("alarm_method");
        alarm.sun = arguments.getBoolean("alarm_sun");
        alarm.mon = arguments.getBoolean("alarm_mon");
        alarm.tue = arguments.getBoolean("alarm_tue");
        alarm.wed = arguments.getBoolean("alarm_wed");
        alarm.thu = arguments.getBoolean("alarm_thu");
        alarm.fri = arguments.getBoolean("alarm_fri");
        alarm.sat = arguments.getBoolean("alarm_sat");
        alarm.once = arguments.getBoolean("alarm_once");
        alarm.open = arguments.getBoolean("alarm_open");
        alarm.label = arguments.getString("alarm_label");
        alarm.vibrate = arguments.getBoolean("alarm_vibrate");
        // The ringtone object must already exist on a new AlarmItem, because only its title and
        // uri are filled in here.
        alarm.ringtone.title = arguments.getString("alarm_ringtone_title");
        alarm.ringtone.uri = Uri.parse(arguments.getString("alarm_ringtone_uri"));
        alarm.methodValue = arguments.getString("alarm_method_value");
    }

    private void startEnterAnimation() {
        // Animates a fraction from 0 to 1; the decelerate interpolator makes it slow towards the
        // end.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.a(1000L);
        animator.a(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame passes the fraction to backgroundView and the remaining share of the
                // content height to contentContainer. For example, with a height of 800 px and a
                // value of 0.25, the second call receives 600, and it receives 0 when the
                // animation ends.
                float value = (Float) animation.getAnimatedValue();
                ViewCompat.b(backgroundView, value);
                ViewCompat.a(contentContainer, (1 - value) * contentContainer.getHeight());
            }
        });
        animator.a();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewInflater.inflate(container, AppResources.Layout.fragment_alarm_add);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the binding below, which hands the resulting alarm to the cards.
        loadAlarmFromArguments();

        contentContainer = view.findViewById(Id.content_container);
        backgroundView = view.findViewById(Id.background);

        CardBinder adapter = new CardBinder(view);
        // The cards receive the alarm through this model's data field, under the CARD_ALARM_ADD
        // type.
        Model alarmModel = new Model(Model.Type.CARD_ALARM_ADD);
        alarmModel.data = alarm;

        adapter.add(new AlarmAddHeaderCard())
                .add(new AlarmAddCard())
                .bind(alarmModel);

        // Started only after both views are found, because the update listener dereferences them
        // on every frame.
        startEnterAnimation();
    }

    public Model.AlarmItem getAlarm() {
        return alarm;
    }
}
