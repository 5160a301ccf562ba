/*
 * Runs one click action, picked by the integer code given at construction, on the stored target
 * cast to the type that code expects. Codes 0 to 4, 14 and 15 open or close screens, 10 and 11
 * toggle a world clock's selection and a sound's playback through shared managers while updating
 * the item's look, and 18 opens a web page. A code not listed does nothing. A target of the wrong
 * type for its code throws ClassCastException at click time.
 */
package app.listener

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import app.clock2.WorldClockItemPresenter
import app.noise.SoundItemPresenter
import com.caldazo.baymax.HomeFragment
import com.caldazo.disney.R
import com.caldazo.disney.activity.ClockAddActivity
import com.caldazo.disney.activity.SettingActivity
import com.caldazo.disney.activity.SoundActivity
import com.caldazo.disney.fragment.ClockAddFragment
import com.caldazo.disney.fragment.ClockFragment
import com.caldazo.disney.manager.ClockManager
import com.caldazo.disney.presenter.watch.StopwatchItemPresenter
import com.caldazo.noise.SoundManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.growth.GrowthAppActivity

/**
 * Click listener shared by several screens; [kind] selects the action and [target] the object it acts on.
 */
class ClickHandler(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val intent = Intent(view.context, SettingActivity::class.java)
                (target as HomeFragment).startActivity(intent)
            }
            1 -> {
                (target as SoundActivity).finish()
            }
            2 -> {
                (target as ClockAddFragment).requireActivity().finish()
            }
            3 -> {
                val fragment: Fragment = target as ClockFragment
                val intent = Intent(fragment.activity, ClockAddActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK makes Android start the activity in a new task, unless a
                // task with the same affinity already exists.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
            }
            4 -> {
                (target as SwipeActivity).closeWithAnimation(0)
            }
            10 -> {
                val presenter = target as WorldClockItemPresenter
                // The clock's stamp decides the toggle. If the stamp is registered, the clock is
                // removed and the white check icon is shown; otherwise the whole worldClock is
                // added and the black icon is shown.
                if (ClockManager.hasClock(presenter.worldClock.stamp)) {
                    ClockManager.removeClock(presenter.worldClock.stamp)
                    presenter.checkIcon.setImageResId(R.drawable.ic_check_circle_white_24dp)
                } else {
                    ClockManager.addClock(presenter.worldClock)
                    presenter.checkIcon.setImageResId(R.drawable.ic_check_circle_black_24dp)
                }
            }
            11 -> {
                val presenter = target as SoundItemPresenter
                val name = presenter.soundBean.key
                // Clicking the sound already playing stops it, and any other sound starts; the
                // comparison is by key.
                if (SoundManager.currentId == name) {
                    presenter.updateColorMode(false)
                    SoundManager.stopSound()
                } else {
                    presenter.updateColorMode(true)
                    SoundManager.playSound(presenter.host().context(), presenter.soundBean.key)
                }
            }
            14 -> {
                (target as GrowthAppActivity).animateExit(0)
            }
            15 -> {
                ((target as StopwatchItemPresenter).host().activity() as GrowthAppActivity).animateExit(0)
            }
            18 -> {
                val context = (target as StopwatchItemPresenter).host().context()
                try {
                    // If no app handles ACTION_VIEW for this URI, startActivity throws and the
                    // catch drops it, so the click has no visible effect.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://maker.example/spaceman")))
                } catch (e: Exception) {
                }
            }
        }
    }
}
