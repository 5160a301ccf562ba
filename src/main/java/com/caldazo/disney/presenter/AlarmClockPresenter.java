/*
 * Runs a live clock face: bind caches the text and hand views and starts updateClock, which reads
 * the current time, redraws only what changed and reposts itself every second. H, M and S hold the
 * last drawn values and start at -1, which no Calendar field returns, so the first tick draws
 * everything. unBind removes the pending tick and relies on bind having created the handler.
 */
package com.caldazo.disney.presenter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.ConvertHelper;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.util.ViewHelper;

import java.util.Calendar;

public class AlarmClockPresenter extends BaymaxPresenter {

    /**
     * Delay in milliseconds between ticks.
     */
    private static final int UPDATE_DURATION = 1000;

    private int H = -1;
    private int M = -1;
    private int S = -1;
    private Handler handler;
    private boolean is24Hour;
    private ImageView clockHour, clockMinute, clockSecond;
    private TextView clockTime;
    private TextView timeAMPM;

    @Override
    protected void bind(BaymaxModel model) {
        is24Hour = BaymaxApplication.getInstance().getConfig().get24Hour();
        clockTime = (TextView) aQuery.find(R.id.clock_time).getView();
        timeAMPM = (TextView) aQuery.find(R.id.am_pm).getView();
        clockHour = (ImageView) aQuery.find(R.id.clock_hour).getView();
        clockMinute = (ImageView) aQuery.find(R.id.clock_minute).getView();
        clockSecond = (ImageView) aQuery.find(R.id.clock_second).getView();
        timeAMPM.setVisibility(is24Hour ? View.INVISIBLE : View.VISIBLE);
        // The Handler is tied to the binding thread's Looper, so updates run on that thread. A
        // rebind first drops the tick the earlier binding left queued.
        if (handler != null) handler.removeCallbacks(updateClock);
        handler = new Handler();
        handler.post(updateClock);
    }

    private Runnable updateClock = new Runnable() {
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            int currentH = calendar.get(Calendar.HOUR_OF_DAY);
            int currentM = calendar.get(Calendar.MINUTE);
            int currentS = calendar.get(Calendar.SECOND);

            // This runs before M and H are updated below; moving it after those assignments would
            // stop the text from ever changing.
            if (currentH != H || currentM != M) {
                clockTime.setText(ConvertHelper.convert2HM(currentH, currentM, is24Hour));
                if (!is24Hour) {
                    timeAMPM.setText(ConvertHelper.getAmPm(view.getContext(), currentH));
                }
            }

            if (currentS != S) {
                S = currentS;
                // The second hand turns 6 degrees per second, so 45 seconds gives 270.
                float rotateS = (S * 6);
                ViewHelper.setRotation(clockSecond, rotateS);
            }

            if (currentM != M) {
                M = currentM;
                float rotateM = (M * 6);
                ViewHelper.setRotation(clockMinute, rotateM);
                // The hour hand moves half a degree a minute, so it turns with the minute hand.
                ViewHelper.setRotation(clockHour, currentH * 30 + M * 30f / 60);
            }

            // This uses the M already updated above; at 14:45 the hand turns 14 * 30 + 45 * 0.5 =
            // 442.5 degrees, the same position as 82.5.
            if (currentH != H) {
                H = currentH;
                float rotateH = (H * 30 + M * 30f / 60);
                ViewHelper.setRotation(clockHour, rotateH);
            }

            // The runnable reschedules itself, so ticks continue until unBind removes the
            // callback.
            handler.postDelayed(updateClock, UPDATE_DURATION);
        }
    };

    @Override
    protected void unBind() {
        handler.removeCallbacks(updateClock);
    }

}
