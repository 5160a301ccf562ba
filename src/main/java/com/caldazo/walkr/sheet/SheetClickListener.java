/*
 * Routes clicks inside a SheetLanguage by a fixed id. Id 1 sends the sheet's current language to
 * its onSelect action and then hides the sheet. Id 0 and every other id only hide the sheet.
 */
package com.caldazo.walkr.sheet;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {
    public final int id;
    public final SheetLanguage sheet;

    public SheetClickListener(SheetLanguage sheet, int id) {
        this.id = id;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        SheetLanguage sheet = this.sheet;
        switch (id) {
            case 0:
                {
                    // reading the static field makes sure its class is initialized
                    int stable = SheetBase.defaultState;
                    sheet.hide();
                    return;
                }
            case 1:
                {
                    // The language field is read at click time, so any change made to it after
                    // construction is what gets reported. The action runs before hide.
                    sheet.onSelect.invoke(sheet.language);
                    sheet.hide();
                    return;
                }
            // Also reached by negative or unexpected ids, which just close the sheet.
            default:
                {
                    int defaultIndex = SheetLanguage.DEFAULT_INDEX;
                    sheet.hide();
                    return;
                }
        }
    }
}
