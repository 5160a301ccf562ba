package com.caldazo.disney.fragment;

import com.caldazo.disney.R;
import com.caldazo.disney.presenter.watch.StopwatchClickListener;
import com.caldazo.disney.presenter.watch.StopwatchPresenter;
import com.caldazo.walkr.presenter.PresenterHolder;

public final class StopwatchFragment extends DisneyListFragment {
    /**
     * This stays null until initViews runs, so onPause and onResume check it before use.
     */
    public PresenterHolder presenter;

    @Override
    public final void onPause() {
        super.onPause();
        // The field is copied to a local so the null check and the call use the same holder.
        PresenterHolder presenterHolder = presenter;
        if (presenterHolder != null) {
            presenterHolder.unbind();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        PresenterHolder presenterHolder = presenter;
        if (presenterHolder != null) {
            // The holder is rebound with null as its data.
            presenterHolder.bind(null);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_stopwatch;
    }

    @Override
    public final void initViews() {
        // The holder is stored in the field before the presenter is added, so onPause and onResume
        // reach the same holder.
        PresenterHolder presenterHolder = presenter = new PresenterHolder(getRootView());
        StopwatchPresenter stopwatchPresenter = new StopwatchPresenter();
        // The click listener keeps a reference to the presenter it is attached to.
        stopwatchPresenter.clickListener = new StopwatchClickListener(stopwatchPresenter);
        presenterHolder.addPresenter(stopwatchPresenter);
    }

}
