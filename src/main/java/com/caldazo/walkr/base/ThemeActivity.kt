/*
 * Wraps subclass screens in a shared themed root. It applies the saved language before resources
 * load, inflates the subclass layout into contentView, routes window insets to InsetsListener, and
 * colours or hides the system bars. It registers with ThemeManager so that a theme change re-runs
 * applyStatusBarStyle. Subclasses steer the bars through usesDecorInsets and the colour getters.
 */
package com.caldazo.walkr.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ui.InsetsListener
import com.caldazo.baymax.R
import com.caldazo.walkr.theme.ThemeRelativeLayout
import com.caldazo.walkr.util.LocaleUtils
import app.theme3.Refreshable
import app.theme3.ThemeManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import util.AppPrefs

abstract class ThemeActivity : FragmentActivity(), Refreshable {

    final override fun attachBaseContext(newBase: Context?) {
        // Runs before onCreate. The chosen locale is applied to the base context so later resource
        // lookups use it, and LocaleUtils.DEFAULT_LANGUAGE is used when the key is unset.
        val language = AppPrefs.sp?.getString("KEY_PREFERENCE_LANGUAGE", LocaleUtils.DEFAULT_LANGUAGE) ?: ""
        super.attachBaseContext(LocaleUtils.applyLanguage(newBase, language))
    }


    final override fun onThemeChanged(isDarkMode: Boolean) {
        applyStatusBarStyle()
    }

    protected lateinit var contentView: ViewGroup
        private set
    @JvmField
    protected val layoutId: Int = -1
    /**
     * -1 means no subclass layout is inflated into contentView.
     */
    open fun getLayoutId(): Int = layoutId
    private val contentViewId = R.id.activity_content
    /** Where subclasses put their fragment. */
    @JvmField
    protected val containerId = contentViewId
    open fun usesDecorInsets() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is enabled before the content is set, so the root lays out under the system
        // bars and receives insets through the listener below.
        enableEdgeToEdge()
        ThemeManager.addListener(this)
        setContentView(R.layout.activity_theme)
        contentView = findViewById(R.id.activity_content)
        if (getLayoutId() != -1) {
            LayoutInflater.from(this).inflate(getLayoutId(), contentView, true)
        }

        val root = findViewById<View>(R.id.activity_root)

        ViewCompat.setOnApplyWindowInsetsListener(root, InsetsListener(this))
        // Requests an insets pass now so the listener runs for the initial layout, not only on the
        // next change.
        ViewCompat.requestApplyInsets(root)

        // Called last because it looks up status_bar and navigation_bar, which exist only after
        // setContentView.
        applyStatusBarStyle()

    }

    open fun isSwipeEnabled(): Boolean {
        return false
    }

    /**
     * Default chain: the navigation bar takes the toolbar colour, then the secondary theme, then
     * ThemeManager.backgroundColor. The status bar reaches the same colour through the primary
     * theme.
     */
    open fun getNavigationBarColor() = getToolbarColor()

    open fun getStatusBarColor() = getPrimaryTheme()

    open fun getPrimaryTheme() = ThemeManager.backgroundColor

    open fun getSecondaryTheme() = ThemeManager.backgroundColor

    open fun getToolbarColor() = getSecondaryTheme()

    /** Runs action for each value of flow while this activity lives. */
    fun <T> observe(flow: Flow<T>, action: (T) -> Any?) {
        // Each call launches its own coroutine in lifecycleScope, which is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch { flow.collect { action(it) } }
    }

    fun applyStatusBarStyle() {
        if (usesDecorInsets()) {
            WindowInsetsControllerCompat(window, window.decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            val statusBar = findViewById<ThemeRelativeLayout>(R.id.status_bar)
            val navigationBar = findViewById<ThemeRelativeLayout>(R.id.navigation_bar)
            statusBar.setColor(getStatusBarColor())
            navigationBar.setColor(getNavigationBarColor())
            // From Android Q the system may draw a contrast scrim behind the navigation bar;
            // turning it off lets the set colour show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
            }

            // Dark icons are requested in light mode and light icons in dark mode, for both bars.
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !ThemeManager.darkMode

            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = !ThemeManager.darkMode
        }
    }
}
