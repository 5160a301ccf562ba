/*
 * Shows one sound entry's icon and name and tints both by whether its id matches
 * PlaybackManager.lastId. bind reads the SoundBean and views, then sets the tint;
 * onEventMainThread repeats that check on play events, and the e_2 call at the end of bind is
 * paired with one in onRecycle.
 */
package com.caldazo.noise

import L0.e_2

import app.home.ClickHandler

import android.view.View

import app.audio.PlaybackManager
import app.audio.SoundBean

import com.caldazo.baymax.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

import model.Model
import model.PlaybackEvent

class SoundItemPresenter : Presenter() {

    lateinit var soundBean: SoundBean
    lateinit var soundIcon: ThemeIcon
    lateinit var soundIconContainer: ThemeRectRelativeLayout
    lateinit var soundName: ThemeTextView

    override fun bind(model: Model?) {
        // The cast throws if model or arg1 is null or not a SoundBean.
        soundBean = model?.arg1 as SoundBean
        soundIcon = view.findViewById<ThemeIcon>(R.id.sound_icon)
        // updateState reads soundIconContainer and soundName, so these must be set before the
        // state sync below.
        soundIconContainer = view.findViewById<ThemeRectRelativeLayout>(R.id.sound_icon_container)
        soundName = view.findViewById<ThemeTextView>(R.id.sound_name)
        view.findViewById<View>(R.id.vip_tip).visibility = View.GONE

        soundIcon.setIconRes(soundBean.iconRes)
        soundName.text = (holder.a.context.getString(soundBean.nameRes))

        view.setOnClickListener(ClickHandler(5, this))

        // sync state
        updateState(PlaybackManager.lastId == soundBean.id)

        // register event
        e_2.b().i(this)
    }

    override fun onRecycle() {
        e_2.b().k(this)
    }

    // highlights the item while its sound is the one playing
    fun updateState(on: Boolean) {
        // Index 2 marks the playing item and 5 every other item.
        if (on) {
            soundIconContainer.setColorIndex(2)
            soundName.setColorIndex(2)
        } else {
            soundIconContainer.setColorIndex(5)
            soundName.setColorIndex(5)
        }
    }

    // EventBus
    @Suppress("UNUSED")
    fun onEventMainThread(event: PlaybackEvent) {
        // Both event types re-check lastId rather than the event type, so an item is tinted only
        // if its id matches; other types are ignored.
        when (event.type) {
            "event_play_active", "event_play_inactive" -> updateState(PlaybackManager.lastId == soundBean.id)
        }
    }
}
