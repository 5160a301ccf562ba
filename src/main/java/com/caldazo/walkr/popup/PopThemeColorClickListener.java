/*
 * Click handler for the theme colour popup; the id fixed at construction picks one of six colours.
 * Each click marks that colour's check view and passes a theme index to the popup's listener. It
 * then asks the popup to dismiss after a delay. Click ids do not follow theme indexes. Clicks 0 to
 * 5 map in order to indexes 4, 5, 0, 1, 2 and 3, so changing either numbering means changing the
 * other.
 */
package com.caldazo.walkr.popup;

import android.view.View;

public final class PopThemeColorClickListener implements View.OnClickListener {
    public final int id;
    public final PopThemeColor popup;

    public PopThemeColorClickListener(PopThemeColor popup, int id) {
        this.id = id;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        // Only the clicked colour's check view is set to checked; the others are left as they are
        // here.
        PopThemeColor popup = this.popup;
        switch (id) {
            case 0:
                {
                    // reading the static field makes sure its class is initialized
                    int stable = PopThemeColor.STABLE;
                    // The check mark is set before the listener runs and before dismissal is
                    // requested, so the view already shows the choice when both happen.
                    popup.getThemePurple().setCheck(true);
                    // Boxed because the listener's invoke takes an object argument.
                    Integer themeIndex = 4;
                    popup.getListener().invoke(themeIndex);
                    popup.dismissDelayed();
                    return;
                }
            case 1:
                {
                    int stable = PopThemeColor.STABLE;
                    popup.getThemeRed().setCheck(true);
                    Integer themeIndex = 5;
                    popup.getListener().invoke(themeIndex);
                    popup.dismissDelayed();
                    return;
                }
            case 2:
                {
                    int stable = PopThemeColor.STABLE;
                    popup.getThemeGreen().setCheck(true);
                    Integer themeIndex = 0;
                    popup.getListener().invoke(themeIndex);
                    popup.dismissDelayed();
                    return;
                }
            case 3:
                {
                    int stable = PopThemeColor.STABLE;
                    popup.getThemeBlue().setCheck(true);
                    Integer themeIndex = 1;
                    popup.getListener().invoke(themeIndex);
                    popup.dismissDelayed();
                    return;
                }
            case 4:
                {
                    int stable = PopThemeColor.STABLE;
                    popup.getThemeYellow().setCheck(true);
                    Integer themeIndex = 2;
                    popup.getListener().invoke(themeIndex);
                    popup.dismissDelayed();
                    return;
                }
            // Every id other than 0 to 4 lands here and selects orange with theme index 3.
            default:
                {
                    int stable = PopThemeColor.STABLE;
                    popup.getThemeOrange().setCheck(true);
                    Integer themeIndex = 3;
                    popup.getListener().invoke(themeIndex);
                    popup.dismissDelayed();
                    return;
                }
        }
    }
}
