/*
 * RecyclerView holder whose item view is the presenter's view, keeping the PresenterHolder in a
 * public final field.
 */
package com.caldazo.walkr.view;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.walkr.presenter.PresenterHolder;

public final class PresenterViewHolder extends RecyclerView.ViewHolder {
    public final PresenterHolder presenter;

    public PresenterViewHolder(PresenterHolder presenter) {
        super(presenter.view);
        this.presenter = presenter;
    }
}
