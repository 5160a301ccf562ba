package app.ui2;

import com.caldazo.walkr.common.UpgradeActivity;

public final class UpgradeRunnable implements Runnable {

    public final int mode;
    public final UpgradeActivity activity;

    public UpgradeRunnable(UpgradeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Every mode value, 0 or anything else, ends up calling scrollToNext(). Mode does not change
        // the outcome.
        switch (mode) {
            case 0:
                activity.scrollToNext();
                break;
            default:
                activity.scrollToNext();
                break;
        }
    }
}
