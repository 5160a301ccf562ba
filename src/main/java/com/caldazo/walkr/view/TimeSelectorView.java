package com.caldazo.walkr.view;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * RelativeLayout holding the values of its hour and minute wheels and the time they select.
 */
public final class TimeSelectorView extends RelativeLayout {
    // The values of the hour and minute wheels, and the time they select.
    public final List<Integer> hourValues = new ArrayList<>();
    public final List<Integer> minuteValues = new ArrayList<>();
    private final Date selectTime = new Date();

    public final Date getSelectTime() {
        return selectTime;
    }

    protected TimeSelectorView() {
        super(null);
    }
}
