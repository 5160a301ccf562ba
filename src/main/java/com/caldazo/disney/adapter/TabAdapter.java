/*
 * Builds and animates the icons of the home tab strip. buildTabView inflates one tab per position,
 * with a normal and a hover icon chosen from HomeAdapter.HomeTabs, and starts with the hover icon
 * hidden. selectTabView then cross-fades the icons of the current tab and the one after it as the
 * offset moves. Positions are used both as HomeTabs ordinals and as child indexes of parent, so
 * the children must be in HomeTabs order.
 */
package com.caldazo.disney.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldazo.disney.R;
import com.caldazo.walkr.util.ViewHelper;
import com.caldazo.walkr.util.ViewUtils;
import com.caldazo.walkr.view.WalkrTabLayout;

public class TabAdapter implements WalkrTabLayout.TabAdapter {
    @Override
    public View buildTabView(int position, ViewGroup parent) {
        View view = ViewUtils.inflate(parent, R.layout.layout_tab_view);
        ImageView imageNormal = (ImageView) view.findViewById(R.id.image_normal);
        ImageView imageHover = (ImageView) view.findViewById(R.id.image_hover);
        HomeAdapter.HomeTabs[] homeTabses = HomeAdapter.HomeTabs.values();
        // position indexes HomeTabs directly, so it must lie within the enum's range.
        switch (homeTabses[position]) {
            case ALARM:
                imageNormal.setImageResource(R.drawable.icon_alarm_normal);
                imageHover.setImageResource(R.drawable.icon_alarm_hover);
                break;
            case STOPWATCH:
                imageNormal.setImageResource(R.drawable.icon_stopwatch_normal);
                imageHover.setImageResource(R.drawable.icon_stopwatch_hover);
                break;
            case TIMER:
                imageNormal.setImageResource(R.drawable.icon_timer_normal);
                imageHover.setImageResource(R.drawable.icon_timer_hover);
                break;
            default:
                break;
        }
        // The hover icon starts invisible; selectTabView raises its alpha as the tab becomes
        // selected.
        ViewHelper.setAlpha(imageHover, 0);
        return view;
    }

    @Override
    public void selectTabView(int position, float offset, ViewGroup parent) {
        if (position < HomeAdapter.HomeTabs.values().length) {
            View normal = parent.getChildAt(position).findViewById(R.id.image_normal);
            View hover = parent.getChildAt(position).findViewById(R.id.image_hover);
            // For the current tab, normal alpha equals offset and hover alpha is 1 - offset. At
            // offset 0 the hover icon is fully shown; at 0.25 normal is 0.25 and hover is 0.75.
            playAnimation(normal, hover, offset);
        }

        // A tab at position + 1 only exists before the last tab, so the last tab skips this step.
        if (position + 1 < HomeAdapter.HomeTabs.values().length) {
            View normal = parent.getChildAt(position + 1).findViewById(R.id.image_normal);
            View hover = parent.getChildAt(position + 1).findViewById(R.id.image_hover);
            // The next tab gets the mirror values: at offset 0.25 its normal icon is at 0.75 and
            // its hover icon at 0.25, so the two tabs swap completely as offset reaches 1.
            playAnimation(normal, hover, 1 - offset);
        }
    }

    private void playAnimation(View normal, View hover, float percent) {
        ViewHelper.setAlpha(normal, percent);
        ViewHelper.setAlpha(hover, 1 - percent);
    }
}
