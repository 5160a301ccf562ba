/*
 * Handles taps in two modes, each fixed by one public constructor: picking a language in a
 * SheetLanguage, or switching tabs in a HomeTabGrayLayout. The private constructor stores
 * container and data under general types. onClick casts them back by mode, so the constructors'
 * argument types are what keep those casts valid. position indexes the language list in mode 0 and
 * is the tab number in mode 1.
 */
package listener

import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.caldazo.baymax.R
import com.caldazo.walkr.sheet.SheetLanguage
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.NamePair
import com.caldazo.walkr.view.tab.HomeTabGrayLayout

class ClickListener private constructor(private val mode: Int, private val position: Int,
                    private val container: RelativeLayout, private val data: Any)
    : View.OnClickListener {
    // for languageView at mode 0
    constructor(container: SheetLanguage, data: ArrayList<NamePair>, position: Int)
            : this(0, position, container, data)

    // for HomeTabGrayLayout tabs at mode 1
    constructor(position: Int, container: HomeTabGrayLayout, data: ViewPager)
            : this(1, position, container, data)


    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val languageView = container as SheetLanguage
                // The name at position is also the key into extras, and the !! below throws if no
                // view is registered under it.
                val languageName = (data as ArrayList<NamePair>)[position].name
                val views = languageView.extras
                val lastItem =  views[languageName]!! as View
                // update current language
                languageView.language = languageName
                // update views
                for(view in views.values) {
                    val containerItem = view.findViewById<ThemeRectRelativeLayout>(R.id.language_container)
                    val nameTextView = view.findViewById<ThemeTextView>(R.id.language_name)
                    containerItem.setColorIndex(1)
                    nameTextView.setColorIndex(5)

                }
                // The highlight comes after the loop has reset every item to indices 1 and 5. In
                // the reverse order the chosen item would be reset as well.
                val containerItem = lastItem.findViewById<ThemeRectRelativeLayout>(R.id.language_container)
                val nameTextView = lastItem.findViewById<ThemeTextView>(R.id.language_name)
                containerItem.setColorIndex(2)
                nameTextView.setColorIndex(0)
            }
            else -> {
                val view = container as HomeTabGrayLayout
                val last = view.selected
                // Tapping the tab that is already selected does nothing, so lastSelected keeps its
                // earlier value.
                if (position != last) {
                    view.lastSelected = last
                    view.selected = position
                    // start animation
                    val animator = view.animator
                    // A running animation is cancelled before start(), so the new transition
                    // begins with lastSelected and selected already updated.
                    if (animator.isRunning) {
                        animator.cancel()
                    }
                    animator.start()
                    // notify view pager
                    (data as ViewPager).x(position)
                }
            }
        }
    }
}
