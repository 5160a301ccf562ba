/*
 * Shows every sound in SoundManager.sounds as a list on a screen colored with the theme's
 * background. onViewsReady wires the back button and sets the layout manager; then onSetupComplete
 * fills the adapter.
 */
package com.caldazo.disney.activity

import app.listener.ClickHandler

import android.util.TypedValue
import android.view.View

import com.caldazo.disney.R
import com.caldazo.noise.SoundManager
import com.caldazo.walkr.base.BaseListActivity
import com.caldazo.walkr.common.MixedLayoutManager

import listing.ItemType
import app.adapter.PresenterListAdapter
import model.Model
import util.DisplayUtil

import java.util.ArrayList

import app.theme3.ThemeManager

class SoundActivity : BaseListActivity() {
    override fun getLayoutId() = R.layout.activity_sound

    override fun getStatusBarColor() = ThemeManager.backgroundColor

    override fun getToolbarColor() = ThemeManager.backgroundColor

    override fun createAdapter() = PresenterListAdapter(0)

    override fun onViewsReady() {
        findViewById<View>(R.id.app_header_back).setOnClickListener(ClickHandler(1, this))
        // Both spacing arguments are 16dp converted to pixels for the current display.
        recyclerView.layoutManager = MixedLayoutManager(
            recyclerView,
            DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 16f), DisplayUtil.toPixel(TypedValue.COMPLEX_UNIT_DIP, 16f)
        )
    }

    override fun onSetupComplete() {
        val data = ArrayList<Model>()
        // There is one row per sound, in the order of SoundManager.sounds. An empty list gives an
        // empty screen.
        for (sound in SoundManager.sounds) {
            data.add(Model(ItemType.SOUND, sound))
        }
        adapter.setData(data)
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
