/*
 * Shows a promotion screen for another app, driven by an UpgradeModel read from the launching
 * Intent. onContentReady builds one rounded card per screenshot with a matching indicator dot,
 * fills in the icon and texts, wires the cancel and store buttons, and hands the cards to a
 * ViewPager. The pager starts at a large index that is a multiple of the screenshot count.
 * scrollToNext then advances it every 3 seconds by reposting itself on the main-thread handler,
 * until onDestroy clears that handler's queue.
 */
package com.caldazo.walkr.common

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import app.ui2.UpgradePageListener
import app.ui2.ViewListPagerAdapter

import com.caldazo.baymax.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.view.RoundImageView

import util.AppPrefs

class UpgradeActivity : SwipeActivity() {
    companion object {
        private const val INITIAL_POSITION = 1073741823
    }

    lateinit var viewPager: ViewPager
    var currentPosition = 0
    /**
     * Bound to the main looper so each posted scrollToNext runs on the UI thread, where the
     * ViewPager may be touched.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, which breaks the self-reposting scroll loop
        // so it does not run after the activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getContentLayoutId() = R.layout.activity_upgrade

    override fun onContentReady() {
        // The extra is required: if it is missing, the cast of null to the non-null UpgradeModel
        // throws.
        val model = intent.getSerializableExtra("upgrade_model") as UpgradeModel
        val viewList = arrayListOf<ThemeRectRelativeLayout>()

        val circleList = arrayListOf<ThemeCircleLayout>()
        val indicator = findViewById<LinearLayout>(R.id.indicator)
        for (screen in model.screenshots) {
            val view = ThemeRectRelativeLayout(this, null)
            // Card corners are 24dp, converted to pixels with the system display density.
            val radius = AppPrefs.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics))
            view.topRadius = radius
            view.bottomRadius = radius
            view.setColorIndex(1)
            val image = RoundImageView(this, null)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // 18dp is the card's 24dp radius minus the 6dp inset set below, so the image corners
            // and card corners stay concentric.
            image.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, Resources.getSystem().displayMetrics)
            image.invalidate()
            // Each screenshot entry is a drawable resource id stored as a Number.
            image.setImageResource(screen.toInt())
            var lp: ViewGroup.MarginLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            val margin = AppPrefs.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics))
            lp.setMargins(margin, margin, margin, margin)
            view.addView(image, lp)
            viewList.add(view)

            // One dot per screenshot, added in the same order, so circleList and viewList share
            // indexes when both go to UpgradePageListener.
            val circle = ThemeCircleLayout(this, null)
            circleList.add(circle)
            // Dots are 10dp square with 3dp on each side, which puts 16dp between the starts of
            // neighbouring dots.
            lp = LinearLayout.LayoutParams(AppPrefs.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)),
                    AppPrefs.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)))
            lp.leftMargin = AppPrefs.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics))
            lp.rightMargin = AppPrefs.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics))
            indicator.addView(circle, lp)
        }

        val icon = findViewById<RoundImageView>(R.id.upgrade_icon)
        icon.setImageResource(model.iconId)
        findViewById<TextView>(R.id.upgrade_title).text = model.title
        findViewById<TextView>(R.id.upgrade_desc).text = model.content
        findViewById<TextView>(R.id.upgrade_detail).text = model.detail

        findViewById<View>(R.id.button_cancel).setOnClickListener { finish() }
        findViewById<View>(R.id.button_google).setOnClickListener {
            // open the store page of the promoted app
            it.context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + model.packageName)))
        }

        viewPager = findViewById(R.id.view_pager)
        val margin = AppPrefs.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics))
        viewPager.setPageMargin(margin)
        viewPager.adapter = ViewListPagerAdapter(viewList)
        viewPager.addOnPageChangeListener(UpgradePageListener(this, circleList, viewList))
        // Rounds the start down to a multiple of the page count. For example, with 4 screenshots
        // 1073741823 % 4 is 3, giving 1073741820. The screenshot list must not be empty, because a
        // size of 0 makes the remainder throw ArithmeticException.
        currentPosition = INITIAL_POSITION - INITIAL_POSITION % viewList.size
        viewPager.setCurrentItem(currentPosition, false)
        // The first automatic advance comes 3 seconds after setup.
        handler.postDelayed({ scrollToNext() }, 3000)
    }

    fun scrollToNext() {
        // Moves one page forward with a smooth scroll and schedules the next step, so the loop
        // keeps running until onDestroy removes it.
        currentPosition++
        viewPager.setCurrentItem(currentPosition, true)
        handler.postDelayed({ scrollToNext() }, 3000)
    }
}
