/*
 * Factory whose result depends on a fixed id. Ids 0 and 1 only force a class to initialize and
 * return Unit. Id 2 returns the value from CharDirectionality.a(). Id 3 returns a new Path, and
 * any other id returns a new ShapeDrawable with its paint set up. Every invoke builds a fresh Path
 * or drawable, so callers never share one instance.
 */
package com.caldazo.walkr.popup;

import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;

import fn.Factory;

import com.caldazo.walkr.sheet.SheetBase;
import com.caldazo.walkr.theme.ThemeCornerLayout;

import kotlin.Unit;

import kotlin.text.CharDirectionality;

public final class PopInitializer implements Factory {
    /**
     * Chosen at construction; values outside 0 to 3 all take the ShapeDrawable branch.
     */
    public final int id;

    public PopInitializer(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (id) {
            case 0:
                {
                    // reading the static field makes sure its class is initialized
                    int stable = PopBase.STABLE;
                    return unit;
                }
            case 1:
                {
                    int stable = SheetBase.STABLE;
                    return unit;
                }
            case 2:
                return CharDirectionality.a();
            case 3:
                {
                    int stable = ThemeCornerLayout.STABLE;
                    return new Path();
                }
            default:
                {
                    int stable = ThemeCornerLayout.STABLE;
                    ShapeDrawable drawable = new ShapeDrawable();
                    drawable.getPaint().setAntiAlias(true);
                    drawable.getPaint().setDither(true);
                    // ORs 5 into the current flags, so flags already set, including the two turned
                    // on above, are kept.
                    drawable.getPaint().setFlags(drawable.getPaint().getFlags() | 5);
                    return drawable;
                }
        }
    }
}
