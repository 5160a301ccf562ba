/*
 * Builds a settings screen: a toolbar titled from a string resource, above a vertical list whose
 * adapter comes from the subclass. The adapter is created lazily on first use inside onCreate,
 * after the layout exists. It then gets one spacer header, one spacer footer and, last of all, the
 * subclass's items.
 */
package com.caldazo.walkr.base

import android.content.res.Resources
import android.os.Bundle
import android.support.v4.media.session.g_2
import android.util.TypedValue
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldazo.baymax.R
import com.caldazo.walkr.theme.ThemeToolbar
import com.caldazo.walkr.view.WRecyclerView
import drawable.Theme
import kotlin.math.roundToInt
import model.Model
import ui.clock.list.ClockListAdapter

abstract class BaseSettingActivity : ThemeActivity() {
    abstract fun createAdapter(): ClockListAdapter
    abstract fun getItems(): ArrayList<Model>
    /**
     * Lazy, so createAdapter is not called while the activity is constructed; every later read
     * returns the same instance.
     */
    private val adapterLazy = lazy {
        createAdapter()
    }
    final override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<ThemeToolbar>(R.id.toolbar)
        val title = getString(R.string.setting)
        toolbar.findViewById<TextView>(R.id.menu_title).text = title
        val recyclerView = findViewById<WRecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapterLazy.value
        // Single header item with 16dp spacing
        val headerItems = adapterLazy.value.headerItems
        headerItems.clear()
        // Clearing first keeps exactly one header. 16dp is converted to pixels with the system
        // display metrics, e.g. 48 px at density 3.
        headerItems.add(Model(g_2.d_3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt(), null, 4))
        adapterLazy.value.notifyDataSetChanged()
        // Single footer item with 8dp spacing
        val footerItems = adapterLazy.value.footerItems
        footerItems.clear()
        footerItems.add(Model(g_2.d_3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt(), null, 4))
        adapterLazy.value.notifyDataSetChanged()
        // Items are set last, after both spacer lists are filled.
        adapterLazy.value.setItems(getItems())
    }

    /**
     * Both bars take Theme.primaryColor, and final stops subclasses from changing that.
     */
    final override fun getStatusBarColor(): Int {
        return Theme.primaryColor
    }
    final override fun getNavigationBarColor(): Int {
        return Theme.primaryColor
    }
}
