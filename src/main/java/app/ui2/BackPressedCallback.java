/*
 * Back-press callback, enabled from the start by super(true), that on each back press only calls
 * getClass on its layout manager.
 */
package app.ui2;

import androidx.activity.OnBackPressedCallback;

import com.caldazo.walkr.common.MixedLayoutManager;

public final class BackPressedCallback extends OnBackPressedCallback {

    public final MixedLayoutManager layoutManager;

    public BackPressedCallback(MixedLayoutManager layoutManager) {
        super(true);

        this.layoutManager = layoutManager;
    }

    @Override
    public final void handleOnBackPressed() {
        layoutManager.getClass();
    }
}
