/*
 * Widget provider that records in settings whether any clock widget exists. onEnabled sets the
 * flag for the first instance and onDisabled clears it after the last one is removed.
 * BaymaxService reads that flag to decide whether to redraw widgets.
 */
package com.caldazo.disney.service;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.caldazo.disney.MainApplication;
import com.caldazo.disney.helper.WidgetUtils;

public class WidgetAlarm extends AppWidgetProvider {

    @Override
    public void onDisabled(Context context) {
        MainApplication.getInstance().getSettings().putBoolean("KEY_WIDGET_CLOCK", Boolean.FALSE);
    }

    @Override
    public void onEnabled(Context context) {
        MainApplication.getInstance().getSettings().putBoolean("KEY_WIDGET_CLOCK", Boolean.TRUE);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The passed appWidgetIds are ignored; WidgetUtils supplies the ids to redraw.
        WidgetUtils.updateWidgets(context, WidgetUtils.getWidgetIds(context), WidgetAlarm.class);
    }

}
