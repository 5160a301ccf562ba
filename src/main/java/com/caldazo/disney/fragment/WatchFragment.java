/*
 * Drives a stopwatch screen: a list of lap cards ending in a COMMON_END footer, plus start/pause,
 * capture and reset controls that hand data-less messages to EventBus.a().c. loadContent restores
 * the button state from the saved KEY_STOPWATCH_STATE string and the cards from the database. It
 * needs startButton, so it runs only after onViewCreated has found the views. Incoming
 * STOPWATCH_INSERT and STOPWATCH_RESET messages then edit the list in place, while the
 * application's update thread is bound to the view, started in v() and stopped in w().
 */
package com.caldazo.disney.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.EventMsg;
import com.caldazo.disney.model.Model;
import com.caldazo.walkr.util.ViewInflater;
import com.caldazo.walkr.view.RoundRectButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WatchFragment extends ListFragment {

    private RoundRectButton startButton;
    /**
     * Mirrors the start button: true while the button reads Pause.
     */
    private boolean isStarted = false;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.stopwatch_start:
                case R.id.start_container:
                    // The message is picked from the state before the toggle below, so a running
                    // stopwatch gets STOPWATCH_PAUSE.
                    if (isStarted) {
                        EventBus.a().c(new EventMsg.Message(EventMsg.Type.STOPWATCH_PAUSE, null));
                    } else {
                        EventBus.a().c(new EventMsg.Message(EventMsg.Type.STOPWATCH_START, null));
                    }
                    isStarted = isStarted ? false : true;
                    // The label names the next action: after starting it reads Pause.
                    startButton.setText(isStarted ? R.string.pause : R.string.start);
                    break;
                case R.id.stopwatch_capture:
                case R.id.capture_container:
                    EventBus.a().c(new EventMsg.Message(EventMsg.Type.STOPWATCH_POINT, null));
                    break;
                case R.id.stopwatch_reset:
                case R.id.reset_container:
                    // Reset always leaves the stopwatch stopped, even from a running state, so the
                    // label returns to Start.
                    isStarted = false;
                    startButton.setText(R.string.start);
                    EventBus.a().c(new EventMsg.Message(EventMsg.Type.STOPWATCH_RESET, null));
                    break;
            }
        }
    };

    private Model buildCard(Model.CardData data) {
        Model model = new Model(Model.Type.CARD_WATCH);
        model.data = data;
        return model;
    }

    private void loadContent() {
        // A missing key yields STOPWATCH_STATE_INIT; every value other than
        // STOPWATCH_STATE_RUNNING shows Start.
        String last = MainApplication.getInstance().getConfig().getString("KEY_STOPWATCH_STATE", "STOPWATCH_STATE_INIT");
        if (last.equals("STOPWATCH_STATE_RUNNING")) {
            isStarted = true;
            startButton.setText(R.string.pause);
        } else {
            isStarted = false;
            startButton.setText(R.string.start);
        }
        List<Model> models = new ArrayList<>();
        List<Model.CardData> list = MainApplication.getInstance().getDatabase().getStopwatchData();
        // Prepending from the end keeps the stored order.
        for (int i = list.size() - 1; i >= 0; i--) {
            // With stored [A, B, C]: i=2 gives [C], i=1 gives [B, C], i=0 gives [A, B, C].
            models.add(0, buildCard(list.get(i)));
        }
        // The footer goes last so the reset and insert handlers can treat index 0 onward as cards.
        models.add(new Model(Model.Type.COMMON_END));
        adapter.setModels(models);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return ViewInflater.inflate(container, R.layout.fragment_stopwatch);
    }

    @Override
    public void onAttach(Activity activity) {
        // Paired with EventBus.a().b(this) in d().
        EventBus.a().a(this);
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before loadContent and before any click, as both dereference
        // startButton.
        startButton = (RoundRectButton) view.findViewById(R.id.stopwatch_start);
        startButton.setOnClickListener(clickListener);
        view.findViewById(R.id.stopwatch_capture).setOnClickListener(clickListener);
        view.findViewById(R.id.stopwatch_reset).setOnClickListener(clickListener);
        view.findViewById(R.id.start_container).setOnClickListener(clickListener);
        view.findViewById(R.id.capture_container).setOnClickListener(clickListener);
        view.findViewById(R.id.reset_container).setOnClickListener(clickListener);
        MainApplication.getInstance().getUpdateThread().bindView(view);
        loadContent();
    }

    @Override
    public void d() {
        EventBus.a().b(this);
        super.d();
    }

    public void onEventMainThread(EventMsg.Message event) {
        switch (event.type) {
            case STOPWATCH_RESET:
                // With 3 cards and the footer the count is 4, so this calls removeRange(0, 3); the
                // footer sits at index 3.
                adapter.removeRange(0, adapter.getItemCount() - 1);
                break;
            case STOPWATCH_INSERT:
                // The payload is cast to Model.CardData, so an insert message carrying another
                // type throws ClassCastException; the new card goes above the existing ones.
                adapter.insertModel(0, buildCard((Model.CardData) event.data));
                recyclerView.a(0);
                break;
        }
    }

    @Override
    public void v() {
        super.v();
        MainApplication.getInstance().getUpdateThread().startUpdate();
        // Mirrored in w(): stopUpdate and EventBus.a().b undo these two calls.
        EventBus.a().a(MainApplication.getInstance().getUpdateThread());
    }

    @Override
    public void w() {
        super.w();
        MainApplication.getInstance().getUpdateThread().stopUpdate();
        EventBus.a().b(MainApplication.getInstance().getUpdateThread());
    }
}
