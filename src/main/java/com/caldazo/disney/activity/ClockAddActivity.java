package com.caldazo.disney.activity;

import android.os.Bundle;

import androidx.fragment.app.O_2;
import androidx.fragment.app.a_2;

import app.theme3.ThemeManager;
import com.caldazo.disney.fragment.ClockAddFragment;
import com.caldazo.walkr.base.ThemeActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hosts one ClockAddFragment in containerId. Both theme getters return
 * ThemeManager.backgroundColor.
 */
public final class ClockAddActivity extends ThemeActivity {
    @Override
    public final int getPrimaryTheme() {
        CopyOnWriteArrayList listeners = ThemeManager.listeners;
        return ThemeManager.backgroundColor;
    }

    @Override
    public final int getSecondaryTheme() {
        CopyOnWriteArrayList listeners = ThemeManager.listeners;
        return ThemeManager.backgroundColor;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        O_2 fragmentManager = m();
        a_2 transaction = new a_2(fragmentManager);
        // A new fragment is built on every onCreate, whether or not a saved bundle was passed.
        ClockAddFragment clockAddFragment = new ClockAddFragment();
        transaction.g(containerId, clockAddFragment, null);
        transaction.d(false);
    }
}
