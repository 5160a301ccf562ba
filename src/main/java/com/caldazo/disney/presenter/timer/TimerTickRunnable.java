/*
 * Runnable bound to a TimerDialPresenter whose two action branches do the same thing: each run
 * calls animateCloseButton(false), so the action value does not change the outcome.
 */
package com.caldazo.disney.presenter.timer;

public final class TimerTickRunnable implements Runnable {

    public final int action;
    public final TimerDialPresenter presenter;

    public TimerTickRunnable(final TimerDialPresenter presenter, final int action) {

        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                presenter.animateCloseButton(false);
                return;
            }
            default: {
                presenter.animateCloseButton(false);
                return;
            }
        }
    }
}
