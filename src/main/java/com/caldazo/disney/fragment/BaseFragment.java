/*
 * Base for the app's fragments. It finds an optional toolbar and sizes an optional status-bar
 * placeholder in each subclass layout. Subclasses that override onViewCreated must call super, or
 * initStatusBar never runs for them.
 */
package com.caldazo.disney.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.caldazo.disney.AppResources.Id;
import com.caldazo.walkr.util.ViewInflater;

public abstract class BaseFragment extends Fragment {

    protected Toolbar toolbar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStatusBar(view);
    }

    /**
     * toolbar is null when the layout has no toolbar id. Layouts without status_bar_container, and
     * devices below KitKat, skip the sizing and keep the placeholder as the layout declares it.
     */
    protected final void initStatusBar(View view) {
        toolbar = (Toolbar) view.findViewById(Id.toolbar);
        final View statusBar = view.findViewById(Id.status_bar_container);
        if (statusBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = ViewInflater.getStatusBarHeight(getActivity());
            statusBar.setLayoutParams(params);
            statusBar.setVisibility(View.VISIBLE);
            // When light status bars are unsupported, an optional black_mask child inside the
            // placeholder is made visible.
            if (!ViewInflater.isLightStatusBarSupported(getActivity())) {
                View blackMask = statusBar.findViewById(Id.black_mask);
                if (blackMask != null) {
                    blackMask.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
