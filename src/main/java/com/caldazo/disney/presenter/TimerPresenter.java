/*
 * Runs the countdown timer screen: three seekbar pickers set hours, minutes and seconds, and a
 * label shows their combined total. The presenter does not count down itself; start, pause and
 * reset only post events on the default EventBus, and incoming TIMER_UPDATE and TIMER_DONE events
 * write the remaining time back into the pickers. The running flag, the start button's label and
 * whether the pickers can be edited are kept in step by each handler. bind must run first, since
 * it looks up every view, restores persisted state and registers on the bus; unBind unregisters.
 */
package com.caldazo.disney.presenter;

import android.view.View;
import android.widget.TextView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.ConvertHelper;
import com.caldazo.disney.helper.EventBusHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.view.SeekbarPicker;
import com.caldazo.walkr.view.RoundRectButton;

import de.greenrobot.event.EventBus;

public class TimerPresenter extends BaymaxPresenter {

    private boolean running = false;
    private RoundRectButton buttonStart;
    private TextView totalView;
    private SeekbarPicker pickerH;
    private SeekbarPicker pickerM;
    private SeekbarPicker pickerS;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.timer_start) {
                // A zero duration ignores the start button entirely: no event is posted and
                // running is not toggled.
                if (getTotalTime() == 0L) return;
                if (running) {
                    EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_PAUSE, null));
                    buttonStart.setText(R.string.start);
                } else {
                    EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_START, null));
                    buttonStart.setText(R.string.pause);
                }
                // Pickers are disabled after both start and pause, so editing only comes back
                // through reset or TIMER_DONE.
                running = !running;
                setPickerEnable(false);
            } else if (v.getId() == R.id.timer_reset) {
                running = false;
                resetPicker();
                setPickerEnable(true);
                buttonStart.setText(R.string.start);
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_RESET, null));
                // Follows the reset with a zero duration so listeners of TIMER_CHANGE see the same
                // payload type that picker drags send.
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_CHANGE, 0L));
            }
        }
    };

    private SeekbarPicker.NumChangeListener changeListener = new SeekbarPicker.NumChangeListener() {
        @Override
        public void onChange(int num, boolean fromUser) {
            // Only changes the picker reports as coming from the user refresh the label and post
            // the new total from getTotalTime.
            if (fromUser) {
                updateTime();
                EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.TIMER_CHANGE, getTotalTime()));
            }
        }
    };

    @Override
    protected void bind(BaymaxModel model) {
        totalView = (TextView) aQuery.find(R.id.total_time).getView();
        aQuery.find(R.id.timer_reset).clicked(clickListener);
        buttonStart = (RoundRectButton) aQuery.find(R.id.timer_start).getView();
        buttonStart.setOnClickListener(clickListener);

        pickerH = (SeekbarPicker) aQuery.find(R.id.picker_hour).getView();
        pickerM = (SeekbarPicker) aQuery.find(R.id.picker_minute).getView();
        pickerS = (SeekbarPicker) aQuery.find(R.id.picker_second).getView();

        // Hours go up to 12, minutes and seconds up to 59.
        pickerH.setNumMax(12);
        pickerH.setSeekTitle(R.string.hour);
        pickerM.setNumMax(59);
        pickerM.setSeekTitle(R.string.minute);
        pickerS.setNumMax(59);
        pickerS.setSeekTitle(R.string.second);

        pickerH.setNumChangeListener(changeListener);
        pickerM.setNumChangeListener(changeListener);
        pickerS.setNumChangeListener(changeListener);

        // restoreState sets the button text and the pickers, so it must follow the lookups above;
        // updateTime then draws the label from the restored values.
        restoreState();
        updateTime();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unBind() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The MainThread suffix makes greenrobot EventBus deliver these events on the UI thread, so
     * views can be touched directly.
     */
    public void onEventMainThread(EventBusHelper.Event event) {
        if (event.type == EventBusHelper.Type.TIMER_UPDATE) {
            long leftTime = (long) event.obj;
            pickerH.setNumCur(ConvertHelper.getH(leftTime));
            pickerM.setNumCur(ConvertHelper.getM(leftTime));
            pickerS.setNumCur(ConvertHelper.getS(leftTime));
            // The label is rebuilt from the picker values rather than from the payload, so it
            // always matches what the pickers show.
            updateTime();
        } else if (event.type == EventBusHelper.Type.TIMER_DONE) {
            // Same end state as the reset button, but nothing is posted, because the timer already
            // reported it is done.
            running = false;
            setPickerEnable(true);
            resetPicker();
            buttonStart.setText(R.string.start);
        }
    }

    private void updateTime() {
        String time = ConvertHelper.convert2HMS(ConvertHelper.convert2MS(pickerH.getNumCur(), pickerM.getNumCur(), pickerS.getNumCur()));
        totalView.setText(time);
    }

    private long getTotalTime() {
        return ConvertHelper.convert2MS(pickerH.getNumCur(), pickerM.getNumCur(), pickerS.getNumCur());
    }

    /**
     * Remaining time is total minus progress; if the saved state is running, the wall-clock time
     * since the saved cursor is also subtracted. Example: total 600000, progress 100000 and a
     * cursor 30000 ms ago leave 470000 ms. If the timer ran out while away, the value is clamped
     * to 0. In any other state the pickers show total minus progress, and the button and pickers
     * keep their defaults.
     */
    private void restoreState() {
        long total = BaymaxApplication.getInstance().getConfig().getLong("KEY_TIMER_TOTAL", 0);
        long progress = BaymaxApplication.getInstance().getConfig().getLong("KEY_TIMER_PROGRESS", 0);
        long leftTime = total - progress;
        if (BaymaxApplication.getInstance().getConfig().getString("KEY_TIMER_STATE", "TIMER_STATE_INIT").equals("TIMER_STATE_RUNNING")) {
            long cursor = BaymaxApplication.getInstance().getConfig().getLong("KEY_TIMER_CURSOR", 0);
            leftTime = leftTime - (System.currentTimeMillis() - cursor);
            if (leftTime <= 0) leftTime = 0;
            running = true;
            buttonStart.setText(R.string.pause);
            setPickerEnable(false);
        }
        pickerH.setNumCur(ConvertHelper.getH(leftTime));
        pickerM.setNumCur(ConvertHelper.getM(leftTime));
        pickerS.setNumCur(ConvertHelper.getS(leftTime));
    }

    private void setPickerEnable(boolean enable) {
        pickerH.setSeekBarEnable(enable);
        pickerM.setSeekBarEnable(enable);
        pickerS.setSeekBarEnable(enable);
    }

    private void resetPicker() {
        pickerH.setNumCur(0);
        pickerM.setNumCur(0);
        pickerS.setNumCur(0);
        updateTime();
    }

}
