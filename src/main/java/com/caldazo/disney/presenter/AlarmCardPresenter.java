/*
 * Fills an alarm card from the model's AlarmInfo and handles its buttons. bind draws the clock
 * hands, time, label, switch state, tag and close-method icons and weekday markers. It then wires
 * one shared click listener to the edit, remove and switch buttons and registers with the default
 * EventBus, which unBind must later undo. Tag-update events redraw the tag icon. The remove button
 * opens a confirm dialog whose buttons route back through the same listener, and a confirmed
 * delete goes to the application's alarm manager and is posted as an ALARM_DELETE event.
 */
package com.caldazo.disney.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.activity.AddAlarmActivity;
import com.caldazo.disney.helper.AlarmHelper;
import com.caldazo.disney.helper.BaymaxHelper;
import com.caldazo.disney.helper.ConvertHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.helper.NotifyHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.util.ViewHelper;
import com.caldazo.walkr.view.WalkrAlertDialog;

import de.greenrobot.event.EventBus;

public class AlarmCardPresenter extends BaymaxPresenter {

    /**
     * Alarm shown by this card; replaced on each bind and changed in place by the switch button.
     */
    private BaymaxModel.AlarmInfo alarmInfo;
    /**
     * Delete confirmation, built on first use and reused for later removes.
     */
    private WalkrAlertDialog dialog;

    @Override
    protected void bind(BaymaxModel model) {
        alarmInfo = (BaymaxModel.AlarmInfo) model.extraData;
        // The minute hand turns 6 degrees per minute and the hour hand 30 per hour plus half a
        // degree per minute, so 7:30 gives 180 and 225 degrees.
        float rotateM = (alarmInfo.M * 6);
        ImageView clockMinute = (ImageView) aQuery.find(R.id.clock_minute).getView();
        ViewHelper.setRotation(clockMinute, rotateM);
        float rotateH = (alarmInfo.H * 30 + alarmInfo.M * 30f / 60);
        ImageView clockHour = (ImageView) aQuery.find(R.id.clock_hour).getView();
        ViewHelper.setRotation(clockHour, rotateH);

        boolean is24Hour = BaymaxApplication.getInstance().getConfig().get24Hour();
        TextView alarmTime = (TextView) aQuery.find(R.id.alarm_time).getView();
        alarmTime.setText(ConvertHelper.convert2HM(alarmInfo.H, alarmInfo.M, is24Hour));
        aQuery.find(R.id.am_pm).text(ConvertHelper.getAmPm(view.getContext(), alarmInfo.H));
        // The AM/PM text is always set but only shown in 12-hour mode.
        aQuery.find(R.id.am_pm).visibility(is24Hour ? View.GONE : View.VISIBLE);
        TextView alarmLabel = (TextView) aQuery.find(R.id.alarm_label).getView();
        alarmLabel.setText(alarmInfo.label);
        CheckBox checkBox = (CheckBox) aQuery.find(R.id.button_switch).getView();
        checkBox.setChecked(alarmInfo.isOpen);

        aQuery.find(R.id.tag_value).image(AlarmHelper.getTagResource(alarmInfo.tag));
        aQuery.find(R.id.close_icon).image(AlarmHelper.getMethodResource(alarmInfo.closeMethod));

        aQuery.find(R.id.week_1).visibility(alarmInfo.mon ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_2).visibility(alarmInfo.tue ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_3).visibility(alarmInfo.wed ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_4).visibility(alarmInfo.thu ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_5).visibility(alarmInfo.fri ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_6).visibility(alarmInfo.sat ? View.VISIBLE : View.GONE);
        aQuery.find(R.id.week_7).visibility(alarmInfo.sun ? View.VISIBLE : View.GONE);
        // With no weekday chosen, every day marker above is hidden and the placeholder is shown
        // instead.
        if (!alarmInfo.mon && !alarmInfo.tue && !alarmInfo.wed && !alarmInfo.thu
                && !alarmInfo.fri && !alarmInfo.sat && !alarmInfo.sun) {
            aQuery.find(R.id.week_none).visibility(View.VISIBLE);
        } else {
            aQuery.find(R.id.week_none).visibility(View.GONE);
        }

        aQuery.find(R.id.button_edit).clicked(clickListener);
        aQuery.find(R.id.button_remove).clicked(clickListener);
        aQuery.find(R.id.button_switch).clicked(clickListener);

        // Registering lets onEventMainThread receive events; unBind must unregister before the
        // card is reused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unBind() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventBusHelper.Event event) {
        // Only tag updates matter here; every other event type is ignored.
        if (!(event.type == EventBusHelper.Type.ALARM_TAG_UPDATE)) {
            return;
        }
        // For this event type the object carries an alarm stamp; only the card with the same stamp
        // redraws its icon, using the tag currently held in alarmInfo.
        long stamp = (long) event.obj;
        if (stamp == alarmInfo.stamp) {
            aQuery.find(R.id.tag_value).image(AlarmHelper.getTagResource(alarmInfo.tag));
        }
    }

    /**
     * Shared by the card buttons and the dialog buttons, so the switch dispatches ids from both
     * layouts.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_remove:
                    deleteAlarm();
                    break;

                case R.id.button_edit:
                    editAlarm();
                    break;

                case R.id.button_switch:
                    // By the time the listener runs, the CheckBox has already toggled, so
                    // isChecked gives the new state.
                    switchAlarm(((CheckBox) v).isChecked());
                    break;

                case R.id.alert_button_positive:
                    dialog.dismiss();
                    // The dialog is dismissed first, then the alarm is deleted by stamp and the
                    // event is posted with this card's view as its object.
                    BaymaxApplication.getInstance().getAlarmManager().deleteAlarm(alarmInfo.stamp);
                    EventBus.getDefault().post(new EventBusHelper.Event(
                            EventBusHelper.Type.ALARM_DELETE, view));
                    break;
                case R.id.alert_button_negative:
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    private void deleteAlarm() {
        if (dialog == null) {
            // The dialog's listener is clickListener, so its positive and negative buttons land in
            // the switch cases above.
            dialog = new WalkrAlertDialog(
                    view.getContext(), R.layout.dialog_alert, false);
            dialog.setListener(clickListener);
            dialog.setTextContent(R.string.alarm_delete_alert);
        }
        dialog.show();
    }

    private void editAlarm() {
        Intent intent = new Intent(view.getContext(), AddAlarmActivity.class);
        // The view's context need not be an Activity, and starting an activity from such a context
        // requires the new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragment_args",
                BaymaxHelper.buildAlarmArgs(alarmInfo));
        view.getContext().startActivity(intent);
    }

    private void switchAlarm(boolean isOpen) {
        // The model is changed in place before saving, so the card and the stored alarm agree. The
        // toast appears only when turning the alarm on, while the notification is refreshed from
        // AlarmHelper.getFirstAlarm() either way.
        alarmInfo.isOpen = isOpen;
        BaymaxApplication.getInstance().getAlarmManager().updateAlarm(alarmInfo);
        if (isOpen) {
            BaymaxHelper.showAlarmToast(alarmInfo);
        }
        NotifyHelper.updateAlarmNotification(AlarmHelper.getFirstAlarm());
    }

}
