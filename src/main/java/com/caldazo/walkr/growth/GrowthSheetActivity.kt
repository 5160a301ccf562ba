/*
 * Shows the detail page for one promoted app. The two overrides give SwipeActivity its layout ids.
 * setupViews fills the cover, icon, title and description from the GrowthAppBean passed as the
 * "growth_app_bean" extra, then gives the primary and secondary buttons an AppActionClickListener
 * for that bean, with 0 and 1 respectively.
 */
package com.caldazo.walkr.growth

import android.view.ViewGroup
import com.caldazo.walkr.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RoundImageView
import growth.swipe.AppActionClickListener

class GrowthSheetActivity : SwipeActivity() {
    override fun getLayoutId(): Int {
        return R.layout.growth_app_layout
    }

    override fun getOverlayLayoutId(): Int {
        return R.layout.growth_app_layout_overlay
    }

    override fun setupViews() {
        // A missing or null extra makes this non-null cast throw, so every caller must put a
        // GrowthAppBean under this key.
        val growthAppBean = intent.getSerializableExtra("growth_app_bean") as GrowthAppBean

        // clear the margins of the content layout
        val layoutParams = contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, initialOffset, 0, 0)
        contentLayout.layoutParams = layoutParams

        findViewById<RoundImageView>(R.id.top_bg).setImageResource(growthAppBean.cover)
        findViewById<RoundImageView>(R.id.app_icon).setImageResource(growthAppBean.icon)
        findViewById<ThemeTextView>(R.id.app_title).setText(growthAppBean.title)
        findViewById<ThemeTextView>(R.id.app_content).setText(growthAppBean.content)

        primaryButton.setOnClickListener(AppActionClickListener(growthAppBean, this, 0))
        secondaryButton.setOnClickListener(AppActionClickListener(growthAppBean, this, 1))
    }

    companion object {
        /**
         * Top margin used in setupViews; with 0, all four margins of contentLayout end up zero.
         */
        @JvmField
        val initialOffset = 0
    }
}
