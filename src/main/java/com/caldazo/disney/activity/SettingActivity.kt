/*
 * Builds the settings screen as a fixed list of four rows: a header, a switch for 24-hour time, a
 * group row and a footer. The switch shows the preference as it was when the list was built.
 */
package com.caldazo.disney.activity

import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import com.caldazo.walkr.base.SwipeActivity

import app.adapter.PresenterListAdapter
import model.Model
import app.settings.SettingItemBean
import shared.ViewTypes
import util.CheckedListener

import java.util.ArrayList

class SettingActivity : SwipeActivity() {
    override fun onContentReady() {
        val listAdapter = PresenterListAdapter(0)
        recyclerView.adapter = listAdapter
        listAdapter.setData(ArrayList<Model>().also { data ->
            data.add(Model(ViewTypes.SETTING_HEADER, SettingItemBean()))
            // isChecked reads Config.is24Hour just once, so a change made elsewhere shows only
            // when onContentReady builds the list again.
            data.add(Model(ViewTypes.SETTING_SWITCH, SettingItemBean(
                icon = R.drawable.ic_time,
                title = getString(R.string.setting_time),
                content = getString(R.string.setting_time_desc),
                isChecked = Config.is24Hour,
                check = CheckedListener(0)
            )))
            data.add(Model(ViewTypes.SETTING_GROUP, SettingItemBean()))
            data.add(Model(ViewTypes.SETTING_FOOTER, SettingItemBean()))
        })
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
