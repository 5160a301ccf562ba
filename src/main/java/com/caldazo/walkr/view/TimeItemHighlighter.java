/*
 * Keeps one time item's hour text in step with the selected index. Colour mode 2 marks the
 * selected item and mode 5 the others. The holder's highlighted flag records the current state, so
 * repeated updates with the same selection do nothing. Example: for index 3, update(3) highlights
 * and notifies; a second update(3) does nothing; update(4) then restores mode 5.
 */
package com.caldazo.walkr.view;

import android.view.View;

import com.caldazo.walkr.R;

import kotlin.Pair;

import com.caldazo.walkr.theme.ThemeTextView;

public final class TimeItemHighlighter {
    public final TimeHolder holder;

    public final void update(int selectedIndex) {
        // Both values are read fresh on each call, so a rebound holder is judged by its current
        // index.
        int index = this.holder.index;
        Pair<?, ?> pair = this.holder.pair;
        // Notifies only on the transition to selected. pair.second must be a
        // TimeSelectorListener or the cast throws.
        if (selectedIndex == index && !this.holder.highlighted) {
            View itemView = this.holder.getItemView();
            ThemeTextView textView = itemView.findViewById(R.id.hour_text);
            textView.setColorMode(2);
            ((TimeSelectorListener) pair.getSecond()).onTimeSelected(index);
            // The flag is set after the listener call, so if the cast or the listener throws, the
            // item stays unhighlighted.
            this.holder.highlighted = true;
        } else {
            // Clearing does not notify anyone; only selection triggers the listener.
            if (selectedIndex != index && this.holder.highlighted) {
                View itemView = this.holder.getItemView();
                ThemeTextView textView = itemView.findViewById(R.id.hour_text);
                textView.setColorMode(5);
                this.holder.highlighted = false;
            }

        }
    }

    public TimeItemHighlighter(TimeHolder holder) {
        this.holder = holder;
    }
}
