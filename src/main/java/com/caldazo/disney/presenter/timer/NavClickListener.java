/*
 * Click handler whose destination code, fixed at construction, picks the activity started from the
 * clicked view's context: 0 opens the sound screen, 1 the timer focus screen, 2 the growth screen,
 * and 3 opens nothing.
 */
package com.caldazo.disney.presenter.timer;

import android.content.Intent;
import android.view.View;

import com.caldazo.disney.activity.SoundActivity;
import com.caldazo.disney.activity.TimerFocusActivity;
import com.caldazo.walkr.growth.GrowthAppActivity;
import com.caldazo.walkr.widget.WidgetGuideActivity;

public final class NavClickListener implements View.OnClickListener {

    public final int destination;

    public NavClickListener(final int destination) {

        this.destination = destination;
    }

    @Override
    public final void onClick(View view) {
        switch (destination) {
            case 0:  {
                view.getContext().startActivity(new Intent(view.getContext(), SoundActivity.class));
                return;
            }
            case 1: {
                view.getContext().startActivity(new Intent(view.getContext(), TimerFocusActivity.class));
                return;
            }
            case 2: {
                view.getContext().startActivity(new Intent(view.getContext(), GrowthAppActivity.class));
                return;
            }
            case 3: {
                // no screen is opened
                return;
            }
            // Every other code, including negatives and values above 3, opens the widget guide.
            default: {
                view.getContext().startActivity(new Intent(view.getContext(), WidgetGuideActivity.class));
                return;
            }
        }
    }
}
