/*
 * Holds one row's display data and handlers; the var fields let presenters fill them before the
 * base bind.
 */
package app.settings

import android.view.View

data class SettingItemBean(
    var icon: Int = -1,
    var title: String = "",
    var content: String = "",
    val margin: Int = 0,
    val divider: Boolean = true,
    val isVip: Boolean = false,
    var click: ((View) -> Unit)? = null,
    val isChecked: Boolean = false,
    val check: ((View, Boolean) -> Unit)? = null,
    val arg1: Any? = null,
    val arg2: Any? = null,
    val arg3: Any? = null
)
