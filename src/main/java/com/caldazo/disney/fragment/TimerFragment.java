/*
 * Shows the timer screen, whose state lives in the application-wide timer controller and not in
 * this fragment. The view is bound to a TimerCard and then handed to that controller. v() starts
 * the controller and passes it to the EventBus, and w() stops it and passes it to the EventBus
 * again.
 */
package com.caldazo.disney.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.AppResources;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.card.timer.TimerCard;
import com.caldazo.walkr.card.CardBinder;
import com.caldazo.walkr.util.ViewInflater;

import de.greenrobot.event.EventBus;

public class TimerFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewInflater.inflate(container, AppResources.Layout.fragment_timer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new CardBinder(view).add(new TimerCard()).bind(null);
        // The same controller instance serves every TimerFragment, so it is given each newly
        // created view.
        MainApplication.getInstance().getTimerController().bindView(view);
    }

    @Override
    public void v() {
        super.v();
        MainApplication.getInstance().getTimerController().start();
        EventBus.getDefault().a(MainApplication.getInstance().getTimerController());
    }

    @Override
    public void w() {
        super.w();
        MainApplication.getInstance().getTimerController().stop();
        EventBus.getDefault().b(MainApplication.getInstance().getTimerController());
    }
}
