/*
 * Popup holding a ThemeSeekBar. Once shown, it sets the bar's maximum and starting progress from
 * getMin and getMax and attaches a PopValueSeekListener bound to this popup. Further drag handling
 * happens in that listener.
 */
package com.caldazo.walkr.popup;

import android.content.Context;
import android.os.Build;

import compat.ViewUtils;

import fn.AxisProvider;

import kotlin.text.n_2;

import com.caldazo.walkr.theme.ThemeSeekBar;

public final class PopValue extends PopBase {
    @Override
    public int getLayoutId() {
        return 2131493035;
    }

    @Override
    public final void onShown() {
        // The cast throws if the view with this id is not a ThemeSeekBar.
        ThemeSeekBar progressBar = (ThemeSeekBar) findViewById(2131296876);
        // The starting value comes from n_2.c applied to 0, getMin() and getMax().
        int value = n_2.c(0, getMin(), getMax());
        // On API 26 and later the bar first goes through ViewUtils.prepare. Older versions skip
        // that call and pass the value through n_2.c once more before setting progress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewUtils.prepare(progressBar);
            progressBar.setMax(getMax());
            progressBar.setProgress(value);
        } else {
            progressBar.setMax(getMax());
            progressBar.setProgress(n_2.c(value, getMin(), getMax()));
        }
        // Registered last, after the maximum and progress are set.
        progressBar.setOnSeekBarChangeListener(new PopValueSeekListener(this));
    }

    public PopValue(Context context) {
        super(context);
    }

    public final int getMin() {
        return 0;
    }

    public final int getMax() {
        return 0;
    }

    public final int getProgress() {
        return 0;
    }

    public final AxisProvider getListener() {
        return null;
    }
}
