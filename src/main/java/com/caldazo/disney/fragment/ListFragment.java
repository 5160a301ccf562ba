/*
 * Gives list screens a shared setup: once the view exists, it makes a fresh adapter, finds the
 * recycler view, and gives it a vertical linear layout and that adapter.
 */
package com.caldazo.disney.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.caldazo.disney.AppResources;
import com.caldazo.disney.adapter.ItemAdapter;
import com.caldazo.walkr.view.WalkrRecyclerView;

public abstract class ListFragment extends BaseFragment {

    protected WalkrRecyclerView recyclerView;
    protected ItemAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new ItemAdapter();
        recyclerView = (WalkrRecyclerView) view.findViewById(AppResources.Id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(m()));
        recyclerView.setAdapter(adapter);
        // Called last, so whatever the parent's onViewCreated runs already finds recyclerView and
        // adapter assigned.
        super.onViewCreated(view, savedInstanceState);
    }
}
