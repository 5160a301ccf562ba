/*
 * Routes a single function-typed callback by kind, casting target and argument to what each kind
 * expects. Kinds 2, 3 and 7 take a Boolean and refresh a presenter's view, kind 4 takes a playback
 * state string, kind 5 formats an element for a collection's text, and kind 6 runs a stored
 * lambda.
 */
package com.caldazo.walkr.popup

import android.view.View
import android.widget.TextView
import app.clock2.DigitalClockPresenter
import app.clock2.WorldClockCardPresenter
import com.caldazo.disney.config.Config
import com.caldazo.noise.SoundManager
import com.caldazo.walkr.R
import app.settings.BaseSettingPresenter
import app.noise.SoundItemPresenter

class PopCallback(
    val kind: Int,
    val target: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            2 -> {
                p1 as Boolean
                (target as DigitalClockPresenter).updateTime()
            }

            3 -> {
                p1 as Boolean
                (target as WorldClockCardPresenter).run {
                    // The view is visible only when Config.isPremium() is false.
                    itemView().findViewById<TextView>(2131296343).visibility =
                        if (!Config.isPremium()) View.VISIBLE else View.GONE
                    updateIsUse()
                }
            }

            4 -> {
                val isPlaying = p1 as String == "state_playing"
                target as SoundItemPresenter
                if (isPlaying) {
                    // While playing, only the presenter whose soundBean key equals
                    // SoundManager.currentId gets the active color, and any other state string
                    // turns it off.
                    target.updateColorMode(SoundManager.currentId == target.soundBean.key)
                } else {
                    target.updateColorMode(false)
                }
            }

            5 -> {
                // A collection that contains itself prints this marker instead of calling its own
                // toString, which would recurse without end.
                return if (p1 === (target as AbstractCollection<*>)) "(this Collection)" else p1.toString()
            }

            6 -> {
                return (target as () -> Any?).invoke()
            }

            7 -> {
                p1 as Boolean
                (target as BaseSettingPresenter).run {
                    val dividerView = itemView().findViewById<View>(R.id.setting_divider)
                    if (p1) {
                        dividerView.visibility = View.GONE
                    } else {
                        dividerView.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Kinds 2, 3, 4 and 7, and any unmatched kind, return Unit.
        return Unit
    }
}
