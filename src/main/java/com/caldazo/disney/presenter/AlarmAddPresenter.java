/*
 * Presenter for the add/edit alarm screen: bind takes the AlarmInfo from item.extraData and copies
 * it into the views, while the shared click and seek-bar listeners write every user change
 * straight back into that object. The label, ringtone and close-method dialogs are built on first
 * use and report back through the same click listener. OK saves through the application's alarm
 * manager, as an update when the stamp is positive and otherwise as an insert with a new stamp,
 * posts the matching EventBus event and finishes the activity. Registering in bind and
 * unregistering in unBind let tag-update events refresh the tag icon.
 */
package com.caldazo.disney.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.AlarmHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.view.ClockPicker;
import com.caldazo.disney.view.MethodPicker;
import com.caldazo.disney.view.RingtonePicker;
import com.caldazo.walkr.view.WalkrInputDialog;

import de.greenrobot.event.EventBus;

public class AlarmAddPresenter extends BaymaxPresenter {

    /**
     * Same object as item.extraData, so edits made here are visible to anyone holding that item
     * even before OK is pressed.
     */
    private BaymaxModel.AlarmInfo alarmInfo;
    private ClockPicker clockPicker;
    private WalkrInputDialog inputDialog;
    private RingtonePicker ringtonePicker;
    private MethodPicker methodPicker;

    /**
     * One listener serves the screen's views and the dialog buttons, dispatching by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_ok) {
                clickOK();
            } else if (id == R.id.button_cancel) {
                clickCancel();
            } else if (id == R.id.label_value) {
                clickLabel();
            } else if (id == R.id.select_ringtong || id == R.id.ringtone_container) {
                clickRingtone();
            } else if (id == R.id.close_container) {
                clickCloseMethod();
            } else if (id == R.id.check_1) {
                alarmInfo.mon = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_2) {
                alarmInfo.tue = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_3) {
                alarmInfo.wed = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_4) {
                alarmInfo.thu = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_5) {
                alarmInfo.fri = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_6) {
                alarmInfo.sat = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_7) {
                alarmInfo.sun = ((CheckBox) v).isChecked();
            } else if (id == R.id.check_vibrate) {
                alarmInfo.vibrate = ((CheckBox) v).isChecked();
            } else if (id == R.id.radio_5_min) {
                // sleep is stored in milliseconds (300000 = 5 min). The four radios are cleared by
                // hand in each branch, so exactly one stays checked after a click.
                alarmInfo.sleep = 300000L;
                aQuery.find(R.id.radio_10_min).checked(false);
                aQuery.find(R.id.radio_15_min).checked(false);
                aQuery.find(R.id.radio_30_min).checked(false);
            } else if (id == R.id.radio_10_min) {
                alarmInfo.sleep = 600000L;
                aQuery.find(R.id.radio_5_min).checked(false);
                aQuery.find(R.id.radio_15_min).checked(false);
                aQuery.find(R.id.radio_30_min).checked(false);
            } else if (id == R.id.radio_15_min) {
                alarmInfo.sleep = 900000L;
                aQuery.find(R.id.radio_5_min).checked(false);
                aQuery.find(R.id.radio_10_min).checked(false);
                aQuery.find(R.id.radio_30_min).checked(false);
            } else if (id == R.id.radio_30_min) {
                alarmInfo.sleep = 1800000L;
                aQuery.find(R.id.radio_5_min).checked(false);
                aQuery.find(R.id.radio_10_min).checked(false);
                aQuery.find(R.id.radio_15_min).checked(false);
            } else if (id == R.id.input_button_negative) {
                inputDialog.dismiss();
            } else if (id == R.id.input_button_positive) {
                // The typed label is stored and shown immediately; the negative button discards
                // it.
                alarmInfo.label = inputDialog.getInput();
                aQuery.find(R.id.label_value).text(alarmInfo.label);
                inputDialog.dismiss();
            } else if (id == R.id.ringtone_picker_ok) {
                // Replaces the whole ringtone object and shows its title.
                alarmInfo.ringtone = ringtonePicker.getRingtoneSelect();
                aQuery.find(R.id.ringntone_value).text(alarmInfo.ringtone.title);
                ringtonePicker.dismiss();
            } else if (id == R.id.ringtone_picker_cancel) {
                ringtonePicker.dismiss();
            } else if (id == R.id.method_ok) {
                // Only redraws the icon and text from alarmInfo.closeMethod; this branch neither
                // changes closeMethod nor dismisses the picker.
                updateCloseMethod();
            }
        }
    };

    /**
     * Volume is written on every progress change, but the preview plays only when the drag ends.
     */
    private SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            alarmInfo.volume = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Plays the chosen ringtone once at the new volume and stops it after 2000 ms.
            BaymaxApplication.getInstance().getAlarmManager().startOnce(alarmInfo.volume,
                    2000, alarmInfo.ringtone.uri);
        }
    };

    @Override
    protected void bind(BaymaxModel item) {
        // 绑定数据
        alarmInfo = (BaymaxModel.AlarmInfo) item.extraData;

        clockPicker = (ClockPicker) aQuery.find(R.id.clock_picker_container).getView();
        clockPicker.setH(alarmInfo.H);
        clockPicker.setM(alarmInfo.M);

        aQuery.find(R.id.check_1).checked(alarmInfo.mon).clicked(clickListener);
        aQuery.find(R.id.check_2).checked(alarmInfo.tue).clicked(clickListener);
        aQuery.find(R.id.check_3).checked(alarmInfo.wed).clicked(clickListener);
        aQuery.find(R.id.check_4).checked(alarmInfo.thu).clicked(clickListener);
        aQuery.find(R.id.check_5).checked(alarmInfo.fri).clicked(clickListener);
        aQuery.find(R.id.check_6).checked(alarmInfo.sat).clicked(clickListener);
        aQuery.find(R.id.check_7).checked(alarmInfo.sun).clicked(clickListener);
        // A sleep value other than these four leaves all four radios unchecked.
        aQuery.find(R.id.radio_5_min).checked(alarmInfo.sleep == 300000L)
                .clicked(clickListener);
        aQuery.find(R.id.radio_10_min).checked(alarmInfo.sleep == 600000L)
                .clicked(clickListener);
        aQuery.find(R.id.radio_15_min).checked(alarmInfo.sleep == 900000L)
                .clicked(clickListener);
        aQuery.find(R.id.radio_30_min).checked(alarmInfo.sleep == 1800000L)
                .clicked(clickListener);
        aQuery.find(R.id.check_vibrate).checked(alarmInfo.vibrate).clicked(clickListener);
        aQuery.find(R.id.tag_value).image(AlarmHelper.getTagResource(alarmInfo.tag));

        SeekBar seekBar = (SeekBar) aQuery.find(R.id.volume_seekbar).getView();
        // The listener is attached before setProgress, so an initial progress change writes the
        // same value back to volume without a preview, since previews come only from
        // onStopTrackingTouch.
        seekBar.setOnSeekBarChangeListener(changeListener);
        seekBar.setProgress(alarmInfo.volume);

        aQuery.find(R.id.ringntone_value).text(alarmInfo.ringtone.title);
        aQuery.find(R.id.label_value).text(alarmInfo.label);

        // 绑定事件
        aQuery.find(R.id.close_container).clicked(clickListener);
        aQuery.find(R.id.label_value).clicked(clickListener);
        aQuery.find(R.id.select_ringtong).clicked(clickListener);
        aQuery.find(R.id.ringtone_container).clicked(clickListener);
        aQuery.find(R.id.button_ok).clicked(clickListener);
        aQuery.find(R.id.button_cancel).clicked(clickListener);

        updateCloseMethod();
        // Registered last, after the views are filled; unBind removes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unBind() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event carries only the stamp, not a new tag, so the icon is redrawn from alarmInfo.tag;
     * event.obj must be a Long or the cast throws.
     */
    public void onEventMainThread(EventBusHelper.Event event) {
        if (event.type != EventBusHelper.Type.ALARM_TAG_UPDATE) return;
        long stamp = (Long) event.obj;
        if (stamp == alarmInfo.stamp) {
            aQuery.find(R.id.tag_value).image(AlarmHelper.getTagResource(alarmInfo.tag));
        }
    }

    private void clickOK() {
        // The picker's time is copied into alarmInfo only here, so changing the time and
        // cancelling leaves H and M untouched.
        alarmInfo.H = clockPicker.getH();
        alarmInfo.M = clockPicker.getM();

        if (alarmInfo.stamp > 0) {
            BaymaxApplication.getInstance().getAlarmManager().updateAlarm(alarmInfo);
            EventBus.getDefault().post(new EventBusHelper.Event(
                    EventBusHelper.Type.ALARM_UPDATE, alarmInfo));
        } else {
            // The current time becomes the alarm's identity and its key in the manager's map.
            alarmInfo.stamp = System.currentTimeMillis();
            BaymaxApplication.getInstance().getAlarmManager().insertAlarm(alarmInfo);
            EventBus.getDefault().post(new EventBusHelper.Event(
                    EventBusHelper.Type.ALARM_INSERT, alarmInfo));
        }

        ((Activity) view.getContext()).finish();
    }

    private void clickCancel() {
        ((Activity) view.getContext()).finish();
    }

    /**
     * The dialog is built once and reused; its input is reset to the current label on every open.
     */
    private void clickLabel() {
        if (inputDialog == null) {
            inputDialog = new WalkrInputDialog(view.getContext(), R.layout.dialog_label);
            inputDialog.setListener(clickListener);
            inputDialog.setTitle(R.string.alarm_label);
        }
        inputDialog.setInput(alarmInfo.label);
        inputDialog.show();
    }

    private void clickRingtone() {
        if (ringtonePicker == null) {
            // The picker is seeded with the ringtone only at first open; later opens reuse it
            // without re-seeding from alarmInfo.ringtone.
            ringtonePicker = new RingtonePicker(view.getContext(), alarmInfo.ringtone);
            ringtonePicker.setListener(clickListener);
        }
        ringtonePicker.show();
    }

    private void clickCloseMethod() {
        if (methodPicker == null) {
            methodPicker = new MethodPicker(view.getContext(), alarmInfo);
            methodPicker.setListener(clickListener);
        }
        methodPicker.show();
    }

    /**
     * closeMethod is compared with enum ordinals; a value that matches none of them leaves the
     * icon and text as they were.
     */
    private void updateCloseMethod() {
        if (alarmInfo.closeMethod == BaymaxModel.AlarmCloseMethod.METHOD_DEFAULT.ordinal()) {
            aQuery.find(R.id.close_icon).image(R.drawable.icon_alarm_default);
            aQuery.find(R.id.close_value).text(R.string.alarm_close_method_default);
        } else if (alarmInfo.closeMethod == BaymaxModel.AlarmCloseMethod.METHOD_CALC.ordinal()) {
            aQuery.find(R.id.close_icon).image(R.drawable.icon_calcuate);
            aQuery.find(R.id.close_value).text(R.string.alarm_close_method_calc);
        } else if (alarmInfo.closeMethod == BaymaxModel.AlarmCloseMethod.METHOD_SHAKE.ordinal()) {
            aQuery.find(R.id.close_icon).image(R.drawable.icon_shake);
            aQuery.find(R.id.close_value).text(R.string.alarm_close_method_shake);
        } else if (alarmInfo.closeMethod == BaymaxModel.AlarmCloseMethod.METHOD_QR_CODE.ordinal()) {
            aQuery.find(R.id.close_icon).image(R.drawable.icon_qrcode);
            aQuery.find(R.id.close_value).text(R.string.alarm_close_method_qrcode);
        }
    }
}
