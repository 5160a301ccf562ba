/*
 * Binds one sound pad item from the SoundBean held in the model's arg1. It fills the icon and name
 * and hides the vip tip. It attaches a click handler and colors the item by whether SoundManager's
 * current id equals this bean's key. It then observes SoundManager.playState, so playback changes
 * reach this presenter after binding.
 */
package app.noise

import android.view.View
import app.listener.ClickHandler
import com.caldazo.disney.R
import com.caldazo.noise.SoundBean
import com.caldazo.noise.SoundManager
import com.caldazo.walkr.popup.PopCallback
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import model.Model

class SoundItemPresenter : Presenter() {

    lateinit var soundBean: SoundBean

    lateinit var soundIcon: ThemeIcon
    lateinit var soundIconContainer: ThemeRectRelativeLayout
    lateinit var soundName: ThemeTextView

    override fun bind(data: Model?) {
        // A null model or an arg1 that is not a SoundBean makes this cast throw, so bind needs a
        // model carrying a SoundBean.
        soundBean = data?.arg1 as SoundBean
        
        soundIcon = getView().findViewById(R.id.sound_pad_icon)
        soundIconContainer = getView().findViewById(R.id.sound_pad_icon_container)
        soundName = getView().findViewById(R.id.sound_pad_name)
        
        getView().findViewById<View>(R.id.sound_pad_vip_tip).visibility = View.GONE

        soundIcon.setImageResId(soundBean.iconRes)
        soundName.text = host().getString(soundBean.nameRes)

        getView().setOnClickListener(ClickHandler(11, this))
        
        // Only the sound whose key equals SoundManager.currentId is shown as playing at bind time.
        val isPlaying = SoundManager.currentId == soundBean.key
        updateColorMode(isPlaying)

        observe(SoundManager.playState, PopCallback(4, this))
    }

    /**
     * Container and name always switch together: color mode 2 when playing, 5 otherwise.
     */
    fun updateColorMode(isPlaying: Boolean) {
        if (isPlaying) {
             soundIconContainer.setColorMode(2)
             soundName.setColorMode(2)
        } else {
             soundIconContainer.setColorMode(5)
             soundName.setColorMode(5)
        }
    }
}
