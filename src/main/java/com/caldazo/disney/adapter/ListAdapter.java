/*
 * Maps each list item's model type to a card layout and the presenters that fill it.
 * getItemViewType reports the ordinal of the item's BaymaxModel.ModelType, and
 * onCreateViewPresenter turns that number back into the enum to pick which layout to inflate and
 * which presenters to attach. The two methods must keep using the same ordinal encoding.
 */
package com.caldazo.disney.adapter;

import android.view.ViewGroup;

import com.caldazo.disney.R;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.disney.presenter.AlarmCardPresenter;
import com.caldazo.disney.presenter.AlarmTagPresenter;
import com.caldazo.disney.presenter.StopWatchPresenter;
import com.caldazo.walkr.presenter.GroupPresenter;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrRecyclerView;

public class ListAdapter extends WalkrRecyclerView.Adapter<BaymaxModel> {

    @Override
    protected GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType) {
        // Reverses the ordinal produced by getItemViewType; reordering ModelType changes which
        // number means which card, but both sides stay consistent as long as they both use
        // ordinal.
        BaymaxModel.ModelType type = BaymaxModel.ModelType.values()[viewType];
        GroupPresenter presenter = null;
        switch (type) {
            case ALARM_INFO:
                ViewGroup alarmView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_alarm);
                presenter = new GroupPresenter(alarmView)
                        .add(new AlarmCardPresenter())
                        .add(new AlarmTagPresenter());
                break;
            case STOPWATCH_WHITE:
                ViewGroup watchWhiteView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_stopwatch_theme);
                presenter = new GroupPresenter(watchWhiteView)
                        .add(new StopWatchPresenter());
                break;
            // Uses the same presenter as the white stopwatch card; only the inflated layout
            // differs.
            case STOPWATCH_GREEN:
                ViewGroup watchGreenView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_stopwatch_green);
                presenter = new GroupPresenter(watchGreenView)
                        .add(new StopWatchPresenter());
                break;
            case COMMON_END:
                ViewGroup endView = (ViewGroup) ViewUtils.inflate(parent, R.layout.card_page_end);
                // The end card gets a group presenter with no child presenters added to it.
                presenter = new GroupPresenter(endView);
                break;
            // Any type without a case leaves presenter as null, and null is returned.
            default:
                break;
        }
        return presenter;
    }

    @Override
    public int getItemViewType(int position) {
        return getData(position).type.ordinal();
    }
}
