/*
 * Handles taps on the timer page's two input cards, with all state held in the shared presenter.
 * Index 0 turns the tapped quick card's view id into presenter.totalMillis, recolours that card,
 * emits the value to Config.timerTotalFlow and passes it to updateTotal. Index 1 brings in the
 * keypad container and sends the quick container out with card_hide; any other index does the
 * reverse. Each outgoing container gets a ViewHideListener on its card_hide animation.
 */
package com.caldazo.disney.presenter.timer

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import app.util.ViewHideListener
import com.caldazo.disney.R
import com.caldazo.disney.config.Config
import kotlinx.coroutines.launch

/**
 * index 0：选择快捷时长；1：切换到键盘输入；其他：切换回快捷选择
 */
class TimerCardClickListener(
    val presenter: TimerPresenter,
    val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any index other than 0 or 1, such as 2 or -1, takes the else branch and brings the quick
        // cards back.
        when (index) {
            0 -> {
                // All quick colours are applied first, then the tapped button's views are
                // recoloured.
                presenter.applyQuickColors()
                when (view.id) {
                    R.id.quick_card_15 -> {
                        // 15 minutes is 900000 ms.
                        presenter.totalMillis = 15 * 60000L
                        // Every branch uses the same four modes, 2, 4, 0 and 0, on its card,
                        // circle, text and minutes views to mark the selection.
                        presenter.quick15Card.setColorMode(2)
                        presenter.quick15Circle.setColorMode(4)
                        presenter.quick15Text.setColorMode(0)
                        presenter.quick15Minutes.setColorMode(0)
                    }
                    R.id.quick_card_30 -> {
                        presenter.totalMillis = 30 * 60000L
                        presenter.quick30Card.setColorMode(2)
                        presenter.quick30Circle.setColorMode(4)
                        presenter.quick30Text.setColorMode(0)
                        presenter.quick30Minutes.setColorMode(0)
                    }
                    R.id.quick_card_45 -> {
                        presenter.totalMillis = 45 * 60000L
                        presenter.quick45Card.setColorMode(2)
                        presenter.quick45Circle.setColorMode(4)
                        presenter.quick45Text.setColorMode(0)
                        presenter.quick45Minutes.setColorMode(0)
                    }
                    R.id.quick_card_60 -> {
                        presenter.totalMillis = 60 * 60000L
                        presenter.quick60Card.setColorMode(2)
                        presenter.quick60Circle.setColorMode(4)
                        presenter.quick60Text.setColorMode(0)
                        presenter.quick60Minutes.setColorMode(0)
                    }
                    // 90 minutes is 5400000 ms, the only quick choice over an hour.
                    R.id.quick_card_90 -> {
                        presenter.totalMillis = 90 * 60000L
                        presenter.quick90Card.setColorMode(2)
                        presenter.quick90Circle.setColorMode(4)
                        presenter.quick90Text.setColorMode(0)
                        presenter.quick90Minutes.setColorMode(0)
                    }
                }
                // The emit is launched asynchronously, so setTotalMillis below runs without
                // waiting for it. An unmatched id re-emits the previous totalMillis.
                presenter.activity.lifecycleScope.launch { Config.timerTotalFlow.emit(presenter.totalMillis) }
                // updateTotal runs right away with the value just set, whatever the launched emit
                // is doing.
                presenter.updateTotal(presenter.totalMillis)
            }
            1 -> {
                presenter.keyboardContainer.visibility = View.VISIBLE
                presenter.keyboardContainer.startAnimation(AnimationUtils.loadAnimation(presenter.keyboardContainer.context, R.anim.card_show))
                // The outgoing container is made visible so its exit animation plays.
                // ViewHideListener is attached to that animation.
                presenter.quickContainer.visibility = View.VISIBLE
                // A fresh Animation is loaded on each tap, so each listener belongs to one
                // animation only.
                val anim = AnimationUtils.loadAnimation(presenter.quickContainer.context, R.anim.card_hide)
                anim.setAnimationListener(ViewHideListener(presenter.quickContainer))
                presenter.quickContainer.startAnimation(anim)
            }
            else -> {
                // This mirrors index 1 with the roles swapped: the quick cards come in and the
                // keypad goes out.
                presenter.quickContainer.visibility = View.VISIBLE
                presenter.quickContainer.startAnimation(AnimationUtils.loadAnimation(presenter.quickContainer.context, R.anim.card_show))
                presenter.keyboardContainer.visibility = View.VISIBLE
                val anim = AnimationUtils.loadAnimation(presenter.keyboardContainer.context, R.anim.card_hide)
                anim.setAnimationListener(ViewHideListener(presenter.keyboardContainer))
                presenter.keyboardContainer.startAnimation(anim)
            }
        }
    }
}
