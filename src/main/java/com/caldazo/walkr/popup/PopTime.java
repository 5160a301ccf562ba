/*
 * Popup that only supplies its layout, a 22-unit corner radius and a 146-unit width through
 * Dimens.toPx; all showing and dismissing comes from PopBase.
 */
package com.caldazo.walkr.popup;

import android.content.Context;

import util.Dimens;

public final class PopTime extends PopBase {
    @Override
    public final int getCornerRadius() {
        return Dimens.toPx(1, 22);
    }

    @Override
    public final int getPopWidth() {
        return Dimens.toPx(1, 146);
    }

    @Override public int getLayoutId() { return 2131493034; }

    public PopTime(Context context) {
        super(context);
    }
}
