/*
 * Pages endlessly through a fixed list of views by reporting Int.MAX_VALUE pages and mapping each
 * position to views[position % size].
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewListPagerAdapter(val views: ArrayList<out Any>) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With 3 views, position 4 reuses views[1]. Every element must be a View, and addView
        // throws for a view that already has a parent, so the list needs as many views as the
        // pages kept attached at once.
        val view = views[position % views.size] as View
        container.addView(view)
        return views[position % views.size]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position % views.size] as View)
    }

}
