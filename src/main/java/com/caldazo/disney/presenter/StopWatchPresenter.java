/*
 * Fills a stopwatch row: its lap number, its time and its duration, with both times formatted by
 * ConvertHelper.convert2SS.
 */
package com.caldazo.disney.presenter;

import com.caldazo.disney.R;
import com.caldazo.disney.helper.ConvertHelper;
import com.caldazo.disney.model.BaymaxModel;

public class StopWatchPresenter extends BaymaxPresenter {

    @Override
    protected void bind(BaymaxModel dataModel) {
        // extraData must be a StopwatchInfo, or this cast throws ClassCastException.
        BaymaxModel.StopwatchInfo info = (BaymaxModel.StopwatchInfo) dataModel.extraData;

        aQuery.find(R.id.number).text(String.valueOf(info.number));
        aQuery.find(R.id.timer).text(ConvertHelper.convert2SS(info.time));
        aQuery.find(R.id.duration).text(ConvertHelper.convert2SS(info.duration));
    }

}
