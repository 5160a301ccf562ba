/*
 * Applies a selected list position to a TimeSelectorView's selected time. Id 0 sets hours from the
 * hour values, and any other id sets minutes from the minute values.
 */
package com.caldazo.walkr.view;

public final class TimeSelectorListener {
    public final int id;
    public final TimeSelectorView view;

    public TimeSelectorListener(TimeSelectorView view, int id) {
        this.id = id;
        this.view = view;
    }

    public final void onTimeSelected(int index) {
        switch (this.id) {
        case 0:
            this.view.getSelectTime().setHours(this.view.hourValues.get(index));
            return;
        // Every id other than 0 is treated as the minute column.
        default:
            this.view.getSelectTime().setMinutes(this.view.minuteValues.get(index));
        }
    }
}
