/*
 * Shows the stored alarm list and keeps it in step with alarm messages received by
 * onEventMainThread. loadAlarms reads alarms from the database off the main thread and fills the
 * list adapter with one CARD_ALARM model per alarm, followed by a trailing COMMON_END footer. The
 * insert, update and delete handlers then edit that list in place, matching alarms by their stamp.
 * After loading and after each change, the fragment starts BaymaxService while it has an activity,
 * and inserted or updated alarms also go to AlarmStore.onAlarmSaved.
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
import com.caldazo.disney.activity.AddAlarmActivity;
import com.caldazo.disney.card.list.AlarmListCard;
import com.caldazo.disney.helper.AlarmStore;
import com.caldazo.disney.helper.EventMsg;
import com.caldazo.disney.model.Model;
import com.caldazo.disney.service.BaymaxService;
import com.caldazo.walkr.card.CardBinder;
import com.caldazo.walkr.util.ViewInflater;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragment extends ListFragment {
    private CardBinder cardAdapter;

    /**
     * AlarmStore.toArguments is given a null alarm, so the add screen starts from whatever
     * arguments it builds for no existing alarm.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AddAlarmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fragment_args", AlarmStore.toArguments((Model.AlarmItem) null));
            getActivity().startActivity(intent);
        }
    };

    /**
     * A new alarm goes to index 0, ahead of all loaded alarms and the footer.
     */
    private void onAlarmInserted(EventMsg.Message message) {
        Model model = new Model(Model.Type.CARD_ALARM);
        model.data = message.data;
        adapter.insert(0, model);
        recyclerView.a(0);
        // The saved alarm is handed to AlarmStore before the service start, so the save happens
        // even when the fragment is detached.
        AlarmStore.onAlarmSaved((Model.AlarmItem) message.data);
        // getActivity() returns null once the fragment is detached, and in that case the service
        // start is skipped.
        if (getActivity() != null) {
            getActivity().startService(new Intent(getActivity(), BaymaxService.class));
        }
    }

    private void loadAlarms() {
        // The query runs in doInBackground off the main thread. onPostExecute runs on the main
        // thread, where the adapter is changed.
        new AsyncTask<Void, Void, List<Model.AlarmItem>>() {
            @Override
            protected List<Model.AlarmItem> doInBackground(Void... params) {
                return MainApplication.getInstance().getDatabase().queryAlarms();
            }

            @Override
            protected void onPostExecute(List<Model.AlarmItem> alarms) {
                List<Model> models = new ArrayList<>();
                for (Model.AlarmItem item : alarms) {
                    Model alarmModel = new Model(Model.Type.CARD_ALARM);
                    alarmModel.data = item;
                    models.add(alarmModel);
                }
                // The footer is appended even for an empty result, so the list always ends with it
                // and the handlers' loops can stop just before it.
                models.add(new Model(Model.Type.COMMON_END));

                adapter.setData(models);
                if (getActivity() != null) {
                    getActivity().startService(new Intent(getActivity(), BaymaxService.class));
                }
            }
        }.execute();
    }

    private void onAlarmUpdated(EventMsg.Message message) {
        Model.AlarmItem alarm = (Model.AlarmItem) message.data;
        Model model = new Model(Model.Type.CARD_ALARM);
        model.data = message.data;
        List<Model> models = adapter.getData();
        // the last item is the COMMON_END footer
        for (int i = 0; i < models.size() - 1; i++) {
            // The loop stops before the footer. With 3 alarms, size() is 4 and i runs from 0 to 2,
            // so the footer's data is never cast. The first model with the same stamp is replaced.
            // If none matches, the list stays unchanged, but the alarm is still saved and the
            // service is still started.
            Model.AlarmItem item = (Model.AlarmItem) models.get(i).data;
            if (item.stamp == alarm.stamp) {
                adapter.update(i, model);
                break;
            }
        }
        AlarmStore.onAlarmSaved((Model.AlarmItem) message.data);
        if (getActivity() != null) {
            getActivity().startService(new Intent(getActivity(), BaymaxService.class));
        }
    }

    /**
     * Delete messages carry only the alarm's stamp, as a Long. The first row with that stamp is
     * removed, and an unknown stamp removes nothing.
     */
    private void onAlarmDeleted(EventMsg.Message message) {
        List<Model> models = adapter.getData();
        // the last item is the COMMON_END footer
        for (int i = 0; i < models.size() - 1; i++) {
            Model.AlarmItem item = (Model.AlarmItem) models.get(i).data;
            long stamp = (Long) message.data;
            if (item.stamp == stamp) {
                adapter.remove(i);
                break;
            }
        }
        if (getActivity() != null) {
            getActivity().startService(new Intent(getActivity(), BaymaxService.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewInflater.inflate(container, AppResources.Layout.fragment_alarm);
    }

    @Override
    public void onAttach(Activity activity) {
        EventBus.getDefault().a(this);
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(Id.alarm_add).setOnClickListener(addClickListener);

        // cardAdapter only hosts the AlarmListCard in alarm_container and is bound with a null
        // model. The rows themselves are set through adapter by loadAlarms.
        cardAdapter = new CardBinder(view);
        cardAdapter.add(Id.alarm_container, new AlarmListCard());
        cardAdapter.bind(null);

        loadAlarms();
    }

    @Override
    public void d() {
        EventBus.getDefault().b(this);
        super.d();
    }

    /**
     * The EventBus onEventMainThread convention delivers these calls on the main thread, so the
     * handlers can change the adapter directly. Message types other than the three alarm types are
     * ignored.
     */
    public void onEventMainThread(EventMsg.Message message) {
        switch (message.type) {
            case ALARM_INSERT:
                onAlarmInserted(message);
                break;
            case ALARM_UPDATE:
                onAlarmUpdated(message);
                break;
            case ALARM_DELETE:
                onAlarmDeleted(message);
                break;
        }
    }

    @Override
    public void x() {
        super.x();
        // Releases the card binding made in onViewCreated.
        cardAdapter.unbind();
    }
}
