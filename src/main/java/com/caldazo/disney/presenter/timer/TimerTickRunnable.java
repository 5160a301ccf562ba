package com.caldazo.disney.presenter.timer;

public final class TimerTickRunnable implements Runnable {

    public final int action;
    public final TimerDialPresenter manager;

    public TimerTickRunnable(final TimerDialPresenter manager, final int action) {

        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Both actions do the same thing and animate the close button with false.
        switch (action) {
            case 0: {
                manager.animateCloseButton(false);
                return;
            }
            default: {
                manager.animateCloseButton(false);
                return;
            }
        }
    }
}
