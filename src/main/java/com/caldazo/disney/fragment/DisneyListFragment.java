/*
 * Fixes the adapter for subclass list fragments: createAdapter is final and returns a new
 * PresenterListAdapter(0).
 */
package com.caldazo.disney.fragment;

import app.adapter.PresenterListAdapter;

import com.caldazo.walkr.base.BaseListFragment;

public abstract class DisneyListFragment extends BaseListFragment {
    @Override
    public final PresenterListAdapter createAdapter() {
        return new PresenterListAdapter(0);
    }
}
