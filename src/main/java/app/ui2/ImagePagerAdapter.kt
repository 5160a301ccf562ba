/*
 * Supplies an endlessly cycling ViewPager of an UpgradeModel's screenshots. getCount reports
 * Int.MAX_VALUE and every position wraps onto the screenshot list by modulo. Each page is a
 * rounded themed layout holding a rounded, center-cropped image. That layout is both added to the
 * container and returned as the page key, which is why isViewFromObject and destroyItem treat the
 * key as the view itself.
 */
package app.ui2

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.view.RoundImageView
import kotlin.sequences.i_2

class ImagePagerAdapter(val activity: UpgradeActivity, val model: UpgradeModel) :
    PagerAdapter() {

    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    /**
     * The key returned by instantiateItem is the page view, so a plain equality check identifies
     * it.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, pos: Int, view: Any) {
        container.removeView(view as View?)
    }

    override fun instantiateItem(container: ViewGroup, pos: Int): Any {
        // Positions wrap by modulo: with 3 screenshots, position 7 shows index 1. An empty
        // screenshot list makes this throw ArithmeticException.
        val resId = model.screenshots[pos % model.screenshots.size]

        val layout = ThemeRectRelativeLayout(activity)
        // The 24dp outer radius minus the 6dp margin set below leaves 18dp, the image's radius, so
        // the inner corners follow the outer curve.
        layout.setRadius(
            i_2.e(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
                )
            )
        )
        layout.setColorMode(1)

        val imageView = RoundImageView(activity, null)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setRadius(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18f,
                Resources.getSystem().displayMetrics
            )
        )
        imageView.setImageResource(resId)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val margin = i_2.e(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                Resources.getSystem().displayMetrics
            )
        )
        layoutParams.setMargins(margin, margin, margin, margin)
        layout.addView(imageView, layoutParams)

        // The page has to be attached to the container here as well as returned, because
        // destroyItem removes it from there.
        container.addView(layout)
        return layout
    }
}
