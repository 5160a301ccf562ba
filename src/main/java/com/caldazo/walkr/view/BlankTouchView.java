/*
 * View that stops its parents from intercepting touches: every dispatched event first asks the
 * parent chain not to intercept, and then goes through normal dispatch. It also stores a target
 * view that nothing in this class reads.
 */
package com.caldazo.walkr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Suppresses the lint warning for overriding touch handling without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public final class BlankTouchView extends View {
    public View targetView;

    public BlankTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final View getTargetView() {
        return this.targetView;
    }

    public final void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Runs on every event, not just the first down, so the request is re-sent for each
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
