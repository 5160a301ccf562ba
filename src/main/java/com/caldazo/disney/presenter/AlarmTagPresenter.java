/*
 * Shows an alarm's tag button and lets the user re-tag the alarm by picking one of forty icons in
 * a popup dialog. bind stores the model's AlarmInfo and wires the tag button; the first tap builds
 * the dialog once and later taps reuse it. Picking an icon writes the new tag id into the stored
 * AlarmInfo, saves it through the application's alarm manager, posts an ALARM_TAG_UPDATE event and
 * closes the dialog. Both listeners read the alarmInfo field at click time, so after a rebind the
 * dialog edits the newly bound alarm.
 */
package com.caldazo.disney.presenter;

import android.view.View;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.AlarmHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.view.WalkrAlertDialog;

import de.greenrobot.event.EventBus;

public class AlarmTagPresenter extends BaymaxPresenter {

    /**
     * Created lazily on the first tap of the tag button and then kept, so its forty button
     * listeners are attached only once per presenter.
     */
    private WalkrAlertDialog tagDialog;
    /**
     * Alarm being edited, replaced on every bind; tagClickListener mutates its tag in place before
     * saving it.
     */
    private BaymaxModel.AlarmInfo alarmInfo;

    @Override
    protected void bind(BaymaxModel model) {
        // The model's extraData must be an AlarmInfo; any other type throws ClassCastException here.
        alarmInfo = (BaymaxModel.AlarmInfo) model.extraData;
        // Only the tag button is wired here; the icon buttons live in the dialog and get their
        // listeners when it is first built.
        aQuery.find(R.id.tag_value).clicked(clickListener);
    }

    /**
     * Opens the tag picker, building it on first use with the presenter's view context.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tagDialog == null) {
                // The null check makes construction and listener wiring a one-time cost; every
                // later tap skips straight to show().
                tagDialog = new WalkrAlertDialog(
                        AlarmTagPresenter.this.view.getContext(), R.layout.dialog_tag);
                // Sport
                tagDialog.findViewById(R.id.sport_baseball).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.sport_basketball).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.sport_football).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.sport_badminton).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.sport_bowling).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.sport_golf).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.sport_rugby).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.sport_table).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.sport_tennis).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.sport_volley).setOnClickListener(tagClickListener);
                // Happy
                tagDialog.findViewById(R.id.happy_3d).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.happy_drink).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.happy_fruit).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.happy_game).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.happy_golf).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.happy_love).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.happy_moive).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.happy_music).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.happy_party).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.happy_shopping).setOnClickListener(tagClickListener);
                // Trans
                tagDialog.findViewById(R.id.trans_ballon).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.trans_bike).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.trans_boat).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.trans_bus).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.trans_bus_big).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.trans_car).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.trans_moto).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.trans_plane).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.trans_taxi).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.trans_truck).setOnClickListener(tagClickListener);
                // Life
                tagDialog.findViewById(R.id.life_alarm).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.life_breakfast).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.life_meeting).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.life_run).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.life_shawer).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.life_study).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.life_sunrise).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.life_sunset).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.life_timer).setOnClickListener(tagClickListener);
                tagDialog.findViewById(R.id.life_travel).setOnClickListener(tagClickListener);

            }
            // Runs on every tap, including the first, after any construction above.
            tagDialog.show();
        }
    };

    /**
     * Maps the tapped icon button to a tag id, persists the alarm and notifies listeners. Any
     * button added to the dialog layout needs a branch here as well as a listener in
     * clickListener.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Read once and compared against R ids with if/else rather than switch.
            final int id = view.getId();

            // Each branch passes the icon's drawable to AlarmHelper.getTagId, so the stored tag is
            // whatever id that helper gives the drawable, not the button's view id. Some button
            // ids and drawable names differ: sport_table maps to icon_sport_table_tennis and
            // sport_volley to icon_sport_volleyball.
            if (id == R.id.sport_baseball) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_baseball);
            } else if (id == R.id.sport_basketball) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_basketball);
            } else if (id == R.id.sport_football) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_football);
            } else if (id == R.id.sport_badminton) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_badminton);
            } else if (id == R.id.sport_bowling) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_bowling);
            } else if (id == R.id.sport_golf) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_golf);
            } else if (id == R.id.sport_rugby) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_rugby);
            } else if (id == R.id.sport_table) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_table_tennis);
            } else if (id == R.id.sport_tennis) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_tennis);
            } else if (id == R.id.sport_volley) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_sport_volleyball);
            } else if (id == R.id.happy_3d) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_3d);
            } else if (id == R.id.happy_drink) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_drink);
            } else if (id == R.id.happy_fruit) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_fruit);
            } else if (id == R.id.happy_game) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_game);
            } else if (id == R.id.happy_golf) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_golf);
            } else if (id == R.id.happy_love) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_love);
            } else if (id == R.id.happy_moive) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_moive);
            } else if (id == R.id.happy_music) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_music);
            } else if (id == R.id.happy_party) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_party);
            } else if (id == R.id.happy_shopping) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_happy_shopping);
            } else if (id == R.id.life_alarm) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_alarm);
            } else if (id == R.id.life_breakfast) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_breakfast);
            } else if (id == R.id.life_meeting) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_meeting);
            } else if (id == R.id.life_run) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_run);
            } else if (id == R.id.life_shawer) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_shawer);
            } else if (id == R.id.life_study) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_study);
            } else if (id == R.id.life_sunrise) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_sunrise);
            } else if (id == R.id.life_sunset) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_sunset);
            } else if (id == R.id.life_timer) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_timer);
            } else if (id == R.id.life_travel) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_life_travel);
            } else if (id == R.id.trans_ballon) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_ballon);
            } else if (id == R.id.trans_bike) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_bike);
            } else if (id == R.id.trans_boat) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_boat);
            } else if (id == R.id.trans_bus) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_bus);
            } else if (id == R.id.trans_bus_big) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_bus_big);
            } else if (id == R.id.trans_car) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_car);
            } else if (id == R.id.trans_moto) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_moto);
            } else if (id == R.id.trans_plane) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_plane);
            } else if (id == R.id.trans_taxi) {
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_taxi);
            } else if (id == R.id.trans_truck) {
                // An id matching no branch leaves the tag unchanged, yet the steps below still
                // run.
                alarmInfo.tag = AlarmHelper.getTagId(R.drawable.icon_trans_truck);
            }

            // Saving comes before the event is posted, and the event carries only the alarm's
            // stamp, so a receiver must find the alarm through that stamp.
            BaymaxApplication.getInstance().getAlarmManager().updateAlarm(alarmInfo);
            EventBus.getDefault().post(new EventBusHelper.Event(
                    EventBusHelper.Type.ALARM_TAG_UPDATE, alarmInfo.stamp));

            // Dismiss rather than discard, so tagDialog stays non-null and the next tap on the tag
            // button shows the same dialog.
            tagDialog.dismiss();
        }
    };

}
