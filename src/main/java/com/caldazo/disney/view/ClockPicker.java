/*
 * Time picker built from two NumberPickers and AM/PM checkboxes that converts between 24-hour
 * values and what it shows. The 24-hour mode is read from settings once, at construction. In
 * 12-hour mode hours run from 1 to 12, the checkboxes act as a pair, and stepping the hour across
 * 11 and 12 flips AM/PM. Child views are looked up in onFinishInflate, so getters and setters work
 * only after inflation.
 */
package com.caldazo.disney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.ResourceIds;
import com.caldazo.disney.helper.TimeFormatter;

public class ClockPicker extends RelativeLayout {

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private CheckBox amCheck;
    private CheckBox pmCheck;
    /**
     * Stays false, which reads as PM, until setH or a checkbox click sets it.
     */
    private boolean isAm;

    /**
     * Read once, so a later change to the setting does not affect an existing picker.
     */
    private boolean is24Hour;

    public ClockPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        is24Hour = MainApplication.getInstance().getSettings().is24Hour();
    }

    private OnClickListener amPmClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both boxes share this listener. The clicked box becomes the only checked one, and
            // clicking the checked box again leaves it checked.
            isAm = v.getId() == ResourceIds.am;
            updateAmPm();
        }
    };

    private NumberPicker.ValueChangeListener hourChangeListener = new NumberPicker.ValueChangeListener() {
        @Override
        public void onValueChanged(int value, boolean add) {
            // Stepping across 11 and 12 switches between AM and PM
            if ((add && value == 12) || (!add && value == 11)) {
                // Examples with range 1–12: plus from 11 to 12 flips, and minus from 12 to 11
                // flips back. The wrap from 12 to 1 does not flip.
                isAm = !isAm;
                updateAmPm();
            }
        }
    };

    private void updateAmPm() {
        amCheck.setChecked(isAm);
        pmCheck.setChecked(!isAm);
    }

    public int getH() {
        return is24Hour ? hourPicker.getNumCur() : TimeFormatter.to24Hour(hourPicker.getNumCur(), isAm);
    }

    public int getM() {
        return minutePicker.getNumCur();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hourPicker = (NumberPicker) findViewById(ResourceIds.hour_picker);
        minutePicker = (NumberPicker) findViewById(ResourceIds.minute_picker);
        amCheck = (CheckBox) findViewById(ResourceIds.am);
        pmCheck = (CheckBox) findViewById(ResourceIds.pm);
        amCheck.setOnClickListener(amPmClickListener);
        pmCheck.setOnClickListener(amPmClickListener);
        // The 12-hour range is 1–12; the minute minimum stays at NumberPicker's default of 0.
        hourPicker.setNumMax(is24Hour ? 23 : 12);
        hourPicker.setNumMin(is24Hour ? 0 : 1);
        minutePicker.setNumMax(59);
        if (!is24Hour) {
            hourPicker.setListener(hourChangeListener);
        } else {
            // In 24-hour mode the AM/PM row is hidden and no hour listener is attached, so nothing
            // flips.
            findViewById(ResourceIds.am_pm).setVisibility(View.INVISIBLE);
        }
    }

    public void setH(int h) {
        if (is24Hour) {
            hourPicker.setNumCur(h);
        } else {
            // Hours 0–11 are AM. setNumCur does not notify the listener, so setting the hour here
            // never toggles isAm a second time.
            isAm = h < 12;
            updateAmPm();
            hourPicker.setNumCur(TimeFormatter.to12Hour(h));
        }
    }

    public void setM(int m) {
        minutePicker.setNumCur(m);
    }

}
