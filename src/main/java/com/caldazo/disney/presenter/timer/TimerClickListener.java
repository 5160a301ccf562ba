/*
 * Click handler for a TimerDialPresenter: action 0 finishes the presenter's activity, and any
 * other action calls animateCloseButton with the opposite of the presenter's current expanded
 * flag.
 */
package com.caldazo.disney.presenter.timer;

import android.view.View;

public final class TimerClickListener implements View.OnClickListener {

    public final TimerDialPresenter presenter;

    public TimerClickListener(final TimerDialPresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                presenter.getActivity().finish();
                return;
            default:
                presenter.animateCloseButton(!presenter.expanded);
                return;
        }
    }

    public final int action;
}
