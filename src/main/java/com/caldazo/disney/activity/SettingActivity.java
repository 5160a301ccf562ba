/*
 * Gives the base settings screen a ClockListAdapter and a fixed list of Model rows. The list has
 * two sections, opened by group headers titled from the custom and about string resources. Each
 * section closes with a g_2.d_3 row whose data is v_2.u applied to 16dp in pixels.
 */
package com.caldazo.disney.activity;

import android.content.res.Resources;
import android.support.v4.media.session.g_2;
import android.util.TypedValue;

import util.SettingLayouts;

import com.caldazo.baymax.R;
import com.caldazo.walkr.base.BaseSettingActivity;

import java.util.ArrayList;

import kotlin.reflect.v_2;

import model.Model;

import ui.clock.list.ClockListAdapter;

public final class SettingActivity extends BaseSettingActivity {
    @Override
    public final ClockListAdapter createAdapter() {
        return new ClockListAdapter();
    }

    @Override
    public final ArrayList getItems() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Model(SettingLayouts.groupLayout, getString(R.string.setting_group_custom), 12));
        arrayList.add(new Model(g_2.h, Boolean.FALSE, 12));
        arrayList.add(new Model(SettingLayouts.customLayout, null, 14));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the conversion uses system display metrics, not
        // this activity's resources.
        arrayList.add(new Model(g_2.d_3, v_2.u(TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics())), 12));
        arrayList.add(new Model(SettingLayouts.groupLayout, getString(R.string.setting_group_about), 12));
        arrayList.add(new Model(g_2.j, null, 14));
        arrayList.add(new Model(g_2.l, null, 14));
        arrayList.add(new Model(g_2.d_3, v_2.u(TypedValue.applyDimension(1, 16, Resources.getSystem().getDisplayMetrics())), 12));
        return arrayList;
    }
}
