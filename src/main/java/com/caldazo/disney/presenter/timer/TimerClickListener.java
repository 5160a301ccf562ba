package com.caldazo.disney.presenter.timer;

import android.view.View;

public final class TimerClickListener implements View.OnClickListener {

    public final TimerDialPresenter manager;

    public TimerClickListener(final TimerDialPresenter manager, int i) {
        this.action = i;
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 finishes the hosting activity. Any other value animates the close button to the
        // opposite of expanded.
        switch (action) {
            case 0:
                manager.getActivity().finish();
                return;
            default:
                manager.animateCloseButton(!manager.expanded);
                return;
        }
    }

    public final int action;
}
