/*
 * Animates the alarm, stopwatch and timer containers as a ViewPager scrolls, so each container
 * slides, fades and shrinks in step with its page. The constructor finds the three containers
 * inside the given view, and pageChangeListener then has to be attached to the pager. During a
 * drag, the two adjacent pages are driven from the scroll offset. When a page is selected and
 * again when the scroll settles, only that page's container is left visible. selectPosition
 * carries the selected page from onPageSelected to the idle callback.
 */
package com.caldazo.disney.helper;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.caldazo.disney.R;
import com.caldazo.disney.adapter.HomeAdapter;
import com.caldazo.walkr.util.ViewHelper;

public class HomeAnimHelper {
    private View alarmContainer, stopwatchContainer,timerContainer;
    /**
     * Page last reported by onPageSelected; it starts at 0, the first tab.
     */
    private int selectPosition;

    public HomeAnimHelper(View view) {
        selectPosition = 0;
        alarmContainer = view.findViewById(R.id.alarm_container);
        stopwatchContainer = view.findViewById(R.id.stopwatch_container);
        timerContainer = view.findViewById(R.id.timer_container);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page, and positionOffset runs from 0 to 1. The left page gets
            // that offset and the right page gets offset - 1, which runs from -1 to 0. With
            // position 0 and offset 0.25, alarm moves by -0.25 of its width at alpha and scale
            // 0.75, while stopwatch moves by +0.75 of its width at alpha and scale 0.25.
            playAnimation(position, positionOffset);
            playAnimation(position + 1, positionOffset - 1);
        }

        @Override
        public void onPageSelected(int position) {
            // Visibility is set here and again when scrolling goes idle, because onPageScrolled
            // makes neighbouring containers visible during the drag.
            selectPosition = position;
            showHideViews(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                showHideViews(selectPosition);
            }
        }

        // Positions index HomeAdapter.HomeTabs.values(), so the enum order must match the page
        // order. The bounds check skips position + 1 when the left page is the last one.
        // Translation is the negative offset times the width, and alpha and both scales are 1
        // minus the absolute offset: full at 0, gone at ±1.
        private void playAnimation(int position, float positionOffset) {
            if (position < HomeAdapter.HomeTabs.values().length) {
                HomeAdapter.HomeTabs[] homeTabs = HomeAdapter.HomeTabs.values();
                switch (homeTabs[position]) {
                    case ALARM:
                        alarmContainer.setVisibility(View.VISIBLE);
                        ViewHelper.setTranslationX(alarmContainer,
                                -positionOffset * alarmContainer.getWidth());
                        ViewHelper.setAlpha(alarmContainer,
                                1 - Math.abs(positionOffset));
                        ViewHelper.setScaleX(alarmContainer,
                                1 - Math.abs(positionOffset));
                        ViewHelper.setScaleY(alarmContainer,
                                1 - Math.abs(positionOffset));
                        break;
                    case STOPWATCH:
                        stopwatchContainer.setVisibility(View.VISIBLE);
                        ViewHelper.setTranslationX(stopwatchContainer,
                                -positionOffset * stopwatchContainer.getWidth());
                        ViewHelper.setAlpha(stopwatchContainer,
                                1 - Math.abs(positionOffset));
                        ViewHelper.setScaleX(stopwatchContainer,
                                1 - Math.abs(positionOffset));
                        ViewHelper.setScaleY(stopwatchContainer,
                                1 - Math.abs(positionOffset));
                        break;
                    case TIMER:
                        timerContainer.setVisibility(View.VISIBLE);
                        ViewHelper.setTranslationX(timerContainer,
                                -positionOffset * timerContainer.getWidth());
                        ViewHelper.setAlpha(timerContainer,
                                1 - Math.abs(positionOffset));
                        ViewHelper.setScaleX(timerContainer,
                                1 - Math.abs(positionOffset));
                        ViewHelper.setScaleY(timerContainer,
                                1 - Math.abs(positionOffset));
                        break;
                }
            }
        }

        // Only the selected container becomes VISIBLE; the other two become INVISIBLE and keep
        // their layout space. There is no bounds check here, so position must be a valid tab
        // index.
        private void showHideViews(int position) {
            HomeAdapter.HomeTabs[] homeTabs = HomeAdapter.HomeTabs.values();
            switch (homeTabs[position]) {
                case ALARM:
                    alarmContainer.setVisibility(View.VISIBLE);
                    stopwatchContainer.setVisibility(View.INVISIBLE);
                    timerContainer.setVisibility(View.INVISIBLE);
                    break;
                case STOPWATCH:
                    alarmContainer.setVisibility(View.INVISIBLE);
                    stopwatchContainer.setVisibility(View.VISIBLE);
                    timerContainer.setVisibility(View.INVISIBLE);
                    break;
                case TIMER:
                    alarmContainer.setVisibility(View.INVISIBLE);
                    stopwatchContainer.setVisibility(View.INVISIBLE);
                    timerContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
