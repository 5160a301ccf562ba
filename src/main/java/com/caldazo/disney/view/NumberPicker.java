/*
 * Counter view with plus and minus buttons that wraps between a minimum and a maximum. A tap steps
 * once. A long press sets pressed and starts a runnable that steps at once and then every 100 ms,
 * until an up or cancel event reaches dispatchTouchEvent and clears the flag. Each step redraws
 * the text and tells the listener the new value and its direction, while setNumCur changes the
 * value without notifying.
 */
package com.caldazo.disney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldazo.disney.ResourceIds;
import com.caldazo.disney.helper.TimeFormatter;

public class NumberPicker extends RelativeLayout {

    /**
     * Defaults give a 0–9 range until the owner calls setNumMax and setNumMin.
     */
    private int maxValue = 9;
    private int minValue = 0;
    private int value = 0;

    /**
     * Set by the long-click listener and cleared by touch dispatch; the repeat runnable reads it
     * before every step.
     */
    private boolean pressed;
    private TextView valueView;

    private ValueChangeListener listener;

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps stepping every 100 ms while the button stays pressed
    private void startRepeat(final boolean add) {
        // Posted to this view's queue, so steps run on the UI thread. The pressed check before
        // each step lets a release stop the loop at the next post.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!pressed) {
                    return;
                }
                if (add) {
                    increment();
                } else {
                    decrement();
                }
                postDelayed(this, 100);
            }
        }, 0);
    }

    private void decrement() {
        // Wrapping needs the value to equal a bound exactly, so it should stay within range. With
        // range 1–12, minus from 1 gives 12.
        value = value == minValue ? maxValue : value - 1;
        valueView.setText(TimeFormatter.formatNumber(value));
        if (listener != null) {
            listener.onValueChanged(value, false);
        }
    }

    private void increment() {
        // With range 1–12, plus from 12 gives 1.
        value = value == maxValue ? minValue : value + 1;
        valueView.setText(TimeFormatter.formatNumber(value));
        if (listener != null) {
            listener.onValueChanged(value, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The picker sees every event before its children, so a release on either button ends
        // repeating. The event is still passed on unchanged.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceIds.btn_plus) {
                increment();
            } else {
                decrement();
            }
        }
    };

    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            pressed = true;
            startRepeat(v.getId() == ResourceIds.btn_plus);
            // Returning true consumes the long press, so the click listener does not add one more
            // step on release.
            return true;
        }
    };

    public int getNumCur() {
        return value;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        valueView = (TextView) findViewById(ResourceIds.number_text);
        // Shows the raw value here; later updates go through formatNumber.
        valueView.setText(String.valueOf(value));
        findViewById(ResourceIds.btn_plus).setOnClickListener(clickListener);
        findViewById(ResourceIds.btn_minus).setOnClickListener(clickListener);
        findViewById(ResourceIds.btn_plus).setOnLongClickListener(longClickListener);
        findViewById(ResourceIds.btn_minus).setOnLongClickListener(longClickListener);
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public void setNumCur(int value) {
        this.value = value;
        // There is no range check and no listener call, and valueView must exist, so it works only
        // after inflation.
        valueView.setText(TimeFormatter.formatNumber(value));
    }

    public void setNumMax(int maxValue) {
        // Changing a bound does not move the current value into the new range.
        this.maxValue = maxValue;
    }

    public void setNumMin(int minValue) {
        this.minValue = minValue;
    }

    public interface ValueChangeListener {

        /**
         * add is true when the step came from increment and false when it came from decrement.
         */
        void onValueChanged(int value, boolean add);

    }
}
