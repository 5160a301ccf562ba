/*
 * Fills a settings row view from the SettingItemBean carried in the model's arg1: icon, title,
 * content, divider margins, bottom divider and a VIP label dimmed in night mode. Subclasses fill
 * or overwrite the bean's fields first and then call this bind, which reads them. The row ends up
 * either clickable, with arrow and parent shown and the switch hidden, or a switch whose changes
 * go through SwitchCheckListener back to bean.check.
 */
package app.settings

import android.view.View
import android.view.ViewGroup
import app.ui2.AppSettings
import com.caldazo.walkr.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import model.Model

open class BaseSettingPresenter : Presenter() {
    /**
     * Assigned at the start of bind; SwitchCheckListener reads it later, so it must be set before
     * any switch change fires.
     */
    lateinit var bean: SettingItemBean

    override fun bind(model: Model?) {
        // 获取绑定的SettingItemBean对象
        bean = model?.arg1 as SettingItemBean
        // 设置各种视图的内容和监听器
        rootView().findViewById<ThemeIcon>(R.id.icon).setImageResId(bean.icon)
        rootView().findViewById<ThemeTextView>(R.id.text).text = bean.title
        rootView().findViewById<ThemeTextView>(R.id.content).text = bean.content
        // The same margin goes on both sides of the divider; for example, margin 16 gives 16 px
        // left and right, and 0 makes it full width.
        rootView().findViewById<View>(R.id.divider).let { view ->
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = bean.margin
            layoutParams.rightMargin = bean.margin
            view.layoutParams = layoutParams
        }
        rootView().findViewById<View>(R.id.divider_bottom).visibility = if (bean.divider) View.VISIBLE else View.GONE
        // 根据条件设置VIP标签的可见性
        val vipLabel = rootView().findViewById<View>(R.id.label_vip)
        if (bean.isVip) {
            vipLabel.visibility = View.VISIBLE
            // The label's alpha follows every night mode value for as long as this observation
            // lasts.
            observe(AppSettings.nightModeFlow) { isNightMode: Boolean ->
                rootView().findViewById<View>(R.id.label_vip).alpha = if (isNightMode) 0.4F else 1F
            }
        } else vipLabel.visibility = View.GONE
        val arrow = rootView().findViewById<View>(R.id.arrow)
        val parent = rootView().findViewById<View>(R.id.parent)
        val themeSwitch = rootView().findViewById<ThemeSwitch>(R.id.checker)
        // click wins over check, so a bean with both gets only the click branch; with neither,
        // only the arrow is hidden, and parent and switch keep their current visibility.
        if (bean.click != null) {
            arrow.visibility = View.VISIBLE
            parent.visibility = View.VISIBLE
            themeSwitch.visibility = View.GONE
            rootView().setOnClickListener(View.OnClickListener {
                bean.click?.invoke(it)
            })
        } else if (bean.check != null) {
            arrow.visibility = View.VISIBLE
            parent.visibility = View.GONE
            themeSwitch.visibility = View.VISIBLE
            themeSwitch.isChecked = bean.isChecked
            themeSwitch.setOnCheckedChangeListener(SwitchCheckListener(this, themeSwitch))
        } else arrow.visibility = View.GONE
    }
}
