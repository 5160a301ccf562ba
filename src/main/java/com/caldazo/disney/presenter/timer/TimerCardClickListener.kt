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
class TimerClickListener2(
    val presenter: TimerPresenter,
    val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val quickTest = presenter
                // All quick colours are applied first, then the tapped button's views are
                // recoloured.
                quickTest.applyQuickColors()
                when (view.id) {
                    R.id.quick_card_15 -> {
                        // 15 minutes is 900000 ms.
                        quickTest.totalMillis = 15 * 60000L
                        quickTest.quick15Card.setColorMode(2)
                        quickTest.quick15Circle.setColorMode(4)
                        quickTest.quick15Text.setColorMode(0)
                        quickTest.quick15Minutes.setColorMode(0)
                    }
                    R.id.quick_card_30 -> {
                        quickTest.totalMillis = 30 * 60000L
                        quickTest.quick30Card.setColorMode(2)
                        quickTest.quick30Circle.setColorMode(4)
                        quickTest.quick30Text.setColorMode(0)
                        quickTest.quick30Minutes.setColorMode(0)
                    }
                    R.id.quick_card_45 -> {
                        quickTest.totalMillis = 45 * 60000L
                        quickTest.quick45Card.setColorMode(2)
                        quickTest.quick45Circle.setColorMode(4)
                        quickTest.quick45Text.setColorMode(0)
                        quickTest.quick45Minutes.setColorMode(0)
                    }
                    R.id.quick_card_60 -> {
                        quickTest.totalMillis = 60 * 60000L
                        quickTest.quick60Card.setColorMode(2)
                        quickTest.quick60Circle.setColorMode(4)
                        quickTest.quick60Text.setColorMode(0)
                        quickTest.quick60Minutes.setColorMode(0)
                    }
                    R.id.quick_card_90 -> {
                        quickTest.totalMillis = 90 * 60000L
                        quickTest.quick90Card.setColorMode(2)
                        quickTest.quick90Circle.setColorMode(4)
                        quickTest.quick90Text.setColorMode(0)
                        quickTest.quick90Minutes.setColorMode(0)
                    }
                }
                // The emit is launched asynchronously, so setTotalMillis below runs without
                // waiting for it. An unmatched id re-emits the previous totalMillis.
                quickTest.activity.lifecycleScope.launch { Config.timerTotalFlow.emit(quickTest.totalMillis) }
                quickTest.updateTotal(quickTest.totalMillis)
            }
            1 -> {
                val keyboardTest = presenter
                keyboardTest.keyboardContainer.visibility = View.VISIBLE
                keyboardTest.keyboardContainer.startAnimation(AnimationUtils.loadAnimation(keyboardTest.keyboardContainer.context, R.anim.card_show))
                // The outgoing container is made visible so its exit animation plays.
                // ViewHideListener is attached to that animation.
                keyboardTest.quickContainer.visibility = View.VISIBLE
                val anim = AnimationUtils.loadAnimation(keyboardTest.quickContainer.context, R.anim.card_hide)
                anim.setAnimationListener(ViewHideListener(keyboardTest.quickContainer))
                keyboardTest.quickContainer.startAnimation(anim)
            }
            else -> {
                val quickTest = presenter
                quickTest.quickContainer.visibility = View.VISIBLE
                quickTest.quickContainer.startAnimation(AnimationUtils.loadAnimation(quickTest.quickContainer.context, R.anim.card_show))
                quickTest.keyboardContainer.visibility = View.VISIBLE
                val anim = AnimationUtils.loadAnimation(quickTest.keyboardContainer.context, R.anim.card_hide)
                anim.setAnimationListener(ViewHideListener(quickTest.keyboardContainer))
                quickTest.keyboardContainer.startAnimation(anim)
            }
        }
    }
}
