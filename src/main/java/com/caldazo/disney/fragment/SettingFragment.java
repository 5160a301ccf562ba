/*
 * Shows the settings screen by inflating its layout and binding a single SettingCard to it with no
 * model. The toolbar and status bar setup come from the base class.
 */
package com.caldazo.disney.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.AppResources;
import com.caldazo.disney.card.setting.SettingCard;
import com.caldazo.walkr.card.CardBinder;
import com.caldazo.walkr.util.ViewInflater;

public class SettingFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewInflater.inflate(container, AppResources.Layout.fragment_setting);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binder is not kept in a field, so nothing in this class unbinds the card later.
        new CardBinder(view).add(new SettingCard()).bind(null);
    }
}
