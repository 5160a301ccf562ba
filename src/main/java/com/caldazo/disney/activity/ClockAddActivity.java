/*
 * Activity that hosts a ClockAddFragment in its container and uses ThemeManager.backgroundColor
 * for both theme colors. The fragment is created only on a fresh start, so after recreation the
 * one restored by the fragment manager is kept and not duplicated.
 */
package com.caldazo.disney.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.theme3.ThemeManager;
import com.caldazo.disney.fragment.ClockAddFragment;
import com.caldazo.walkr.base.ThemeActivity;

public final class ClockAddActivity extends ThemeActivity {
    @Override
    public final int getPrimaryTheme() {
        return ThemeManager.backgroundColor;
    }

    @Override
    public final int getSecondaryTheme() {
        return ThemeManager.backgroundColor;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A saved bundle means the fragment manager has restored the fragment with its state.
        if (bundle == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ClockAddFragment clockAddFragment = new ClockAddFragment();
            // replace removes any fragment already in containerId. The null tag means the fragment
            // can only be found by container id.
            transaction.replace(containerId, clockAddFragment, null);
            transaction.commit();
        }
    }
}
