/*
 * Deferred lookup of one of six RoundCheckView children inside a PopThemeColor view, chosen by the
 * id fixed at construction. Nothing is searched until invoke runs, so the factory can be created
 * before the popup's layout exists. Each call repeats findViewById, and no result is cached.
 */
package com.caldazo.walkr.popup;

import android.view.View;

import fn.Factory;

import com.caldazo.walkr.view.RoundCheckView;

public final class PopCheckViewLookup implements Factory {
    /**
     * Selects which child view invoke returns; 0 to 4 pick distinct resource ids, and any other
     * value falls through to the sixth.
     */
    public final int id;
    public final PopThemeColor popView;

    public PopCheckViewLookup(PopThemeColor popView, int id) {
        this.id = id;
        this.popView = popView;
    }

    @Override
    public final Object invoke() {
        // The popup is used here only as a View, so the search covers its own view tree.
        View view = this.popView;
        switch (id) {
            case 0:
                {
                    // reading the static field makes sure its class is initialized
                    int stable = PopThemeColor.STABLE;
                    // If the found view is not a RoundCheckView the cast throws; if no view has
                    // the id, null is returned unchanged.
                    return (RoundCheckView) view.findViewById(2131297002);
                }
            case 1:
                {
                    int stable = PopThemeColor.STABLE;
                    return (RoundCheckView) view.findViewById(2131296998);
                }
            case 2:
                {
                    int stable = PopThemeColor.STABLE;
                    return (RoundCheckView) view.findViewById(2131297006);
                }
            case 3:
                {
                    int stable = PopThemeColor.STABLE;
                    return (RoundCheckView) view.findViewById(2131297003);
                }
            case 4:
                {
                    int stable = PopThemeColor.STABLE;
                    return (RoundCheckView) view.findViewById(2131297004);
                }
            // Covers 5 and also every negative or larger id, so a bad id still yields a view
            // instead of failing.
            default:
                {
                    int stable = PopThemeColor.STABLE;
                    return (RoundCheckView) view.findViewById(2131297005);
                }
        }
    }
}
