package com.caldazo.walkr.view;

import android.widget.RelativeLayout;

/**
 * RelativeLayout subclass adding no behaviour beyond its constructor.
 */
public final class TimeSelectorView extends RelativeLayout {
    protected TimeSelectorView() {
        super(null);
    }
}
