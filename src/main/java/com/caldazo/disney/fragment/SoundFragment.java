/*
 * List screen using the fragment_sound layout that shows one item per entry of
 * SoundManager.sounds; refreshData builds those items and hands them to the adapter made by
 * createAdapter.
 */
package com.caldazo.disney.fragment;

import android.util.TypedValue;

import app.adapter.PresenterListAdapter;
import app.adapter.SequenceCodes;

import com.caldazo.disney.R;
import com.caldazo.noise.SoundBean;
import com.caldazo.noise.SoundManager;
import com.caldazo.walkr.base.BaseListFragment;
import com.caldazo.walkr.common.MixedLayoutManager;

import java.util.ArrayList;

import model.Model;

import util.DisplayUtil;

public class SoundFragment extends BaseListFragment {
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_sound;
    }

    @Override
    public final PresenterListAdapter createAdapter() {
        return new PresenterListAdapter(0);
    }

    @Override
    public final void initViews() {
        // The layout manager gets the recycler view and two values of 16 dp, each converted to
        // pixels for the current display.
        getRecyclerView().setLayoutManager(new MixedLayoutManager(getRecyclerView(), DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 16f), DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 16f)));
    }

    @Override
    public final void refreshData() {
        ArrayList arrayList = new ArrayList();
        // Each bean becomes one SOUND_ITEM model in list order; with no sounds the adapter is
        // handed an empty list.
        for (SoundBean bean : SoundManager.sounds) {
            arrayList.add(new Model(SequenceCodes.SOUND_ITEM, bean, null, 12));
        }
        getAdapter().setItems(arrayList);
    }
}
