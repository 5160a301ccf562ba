/*
 * Gives the base application a Google Analytics tracker configured from the app's tracker XML
 * resource.
 */
package com.caldazo.baymax;

import com.caldazo.disney.BaymaxApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MainApplication extends BaymaxApplication {

    @Override
    protected Tracker getTracker() {
        // Each call makes a new tracker.
        return GoogleAnalytics.getInstance(this).newTracker(R.xml.baymax_tracker);
    }

}
