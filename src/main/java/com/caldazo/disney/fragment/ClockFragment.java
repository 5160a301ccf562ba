/*
 * Shows the user's clock list and keeps it in step with clock insert and delete messages received
 * by onEventMainThread. loadClocks queries clocks off the main thread and sets one CARD_CLOCK
 * model per clock, followed by a COMMON_END footer. Inserted clocks go to the top, deleted ones
 * are found by stamp, and the add button opens the add-clock activity.
 */
package com.caldazo.disney.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.AppResources;
import com.caldazo.disney.AppResources.Id;
import com.caldazo.disney.MainApplication;
import com.caldazo.disney.activity.AddClockActivity;
import com.caldazo.disney.card.list.AlarmListCard;
import com.caldazo.disney.helper.EventMsg;
import com.caldazo.disney.model.Model;
import com.caldazo.walkr.card.CardBinder;
import com.caldazo.walkr.util.ViewInflater;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClockFragment extends ListFragment {
    private CardBinder cardAdapter;

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No extras are attached to this intent.
            Intent intent = new Intent(getActivity(), AddClockActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    };

    /**
     * A new clock is inserted at index 0, above the existing clocks and the footer. The message
     * data must be a Model.ClockItem, because onClockDeleted casts every non-footer row to that
     * type.
     */
    private void onClockInserted(EventMsg.Message message) {
        Model model = new Model(Model.Type.CARD_CLOCK);
        model.data = message.data;
        adapter.insert(0, model);
        recyclerView.a(0);
    }

    private void loadClocks() {
        new AsyncTask<Void, Void, List<Model.ClockItem>>() {
            @Override
            protected List<Model.ClockItem> doInBackground(Void... params) {
                return MainApplication.getInstance().getDatabase().queryClocks();
            }

            @Override
            protected void onPostExecute(List<Model.ClockItem> alarms) {
                // Each row uses CARD_CLOCK, the same type that onClockInserted uses, and the
                // footer is added last so it stays the final item.
                List<Model> list = new ArrayList<>();
                for (Model.ClockItem item : alarms) {
                    Model alarmModel = new Model(Model.Type.CARD_CLOCK);
                    alarmModel.data = item;
                    list.add(alarmModel);
                }
                list.add(new Model(Model.Type.COMMON_END));

                adapter.setData(list);
            }
        }.execute();
    }

    private void onClockDeleted(EventMsg.Message message) {
        // Delete messages carry only the clock's stamp, boxed as a Long.
        long stamp = (Long) message.data;

        List<Model> models = adapter.getData();
        // the last item is the COMMON_END footer
        for (int i = 0; i < models.size() - 1; i++) {
            // The loop stops before the footer. With 2 clocks, size() is 3 and i takes 0 and 1.
            // The first clock with the matching stamp is removed, and an unknown stamp leaves the
            // list unchanged.
            Model.ClockItem item = (Model.ClockItem) models.get(i).data;
            if (item.stamp == stamp) {
                adapter.remove(i);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewInflater.inflate(container, AppResources.Layout.fragment_clock);
    }

    @Override
    public void onAttach(Activity activity) {
        EventBus.getDefault().a(this);
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(Id.clock_add).setOnClickListener(addClickListener);

        cardAdapter = new CardBinder(view);
        // The clock list is hosted by the same AlarmListCard type that the alarm screen uses,
        // bound with no model.
        cardAdapter.add(Id.clock_container, new AlarmListCard());
        cardAdapter.bind(null);

        loadClocks();
    }

    @Override
    public void d() {
        EventBus.getDefault().b(this);
        super.d();
    }

    /**
     * Only insert and delete are handled. Any other message type, including the alarm types, falls
     * through the switch unhandled.
     */
    public void onEventMainThread(EventMsg.Message message) {
        switch (message.type) {
            case CLOCK_INSERT:
                onClockInserted(message);
                break;
            case CLOCK_DELETE:
                onClockDeleted(message);
                break;
        }
    }

    @Override
    public void x() {
        super.x();
        cardAdapter.unbind();
    }
}
