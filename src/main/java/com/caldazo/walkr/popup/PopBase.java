/*
 * Abstract RelativeLayout base that is built only through a null-context constructor.
 */
package com.caldazo.walkr.popup;

import android.widget.RelativeLayout;

public abstract class PopBase extends RelativeLayout {
    protected PopBase() {
        super(null);
    }
}
