/*
 * A RelativeLayout that wraps a SeekBar with a number label and a title, all looked up by id after
 * inflation, and adds a GraduateView into a frame container. Slider changes go to a
 * SeekBarChangeHandler built with this picker, and the getters and setters act on the bar's
 * progress.
 */
package com.caldazo.disney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.caldazo.disney.R;
import com.caldazo.disney.helper.NumberFormatHelper;

public class SeekbarPicker extends RelativeLayout {
    SeekBar seekBar;

    FrameLayout graduateContainer;

    TextView seekNumView;
    private TextView seekTitleView;

    /**
     * Created at construction but attached only in onFinishInflate, once the bar exists.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeHandler(this);

    NumChangeListener numChangeListener;
    
    public SeekbarPicker(Context context) {
        this(context, null);
    }

    public SeekbarPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekbarPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views come from the inflated XML, so every setter here needs onFinishInflate to
        // have run first, or it dereferences null.
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekNumView = (TextView) findViewById(R.id.seek_num);
        seekTitleView = (TextView) findViewById(R.id.seek_title);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        GraduateView graduateView = new GraduateView(this, getContext());
        // -1 is MATCH_PARENT for both dimensions, so the scale fills its container.
        graduateView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        graduateContainer = (FrameLayout) findViewById(R.id.seek_graduate_container);
        graduateContainer.addView(graduateView);
    }

    public void setNumChangeListener(NumChangeListener listener) {
        numChangeListener = listener;
    }

    public void setSeekBarEnable(boolean enable) {
        seekBar.setEnabled(enable);
    }

    public int getNumCur() {
        return seekBar.getProgress();
    }

    public void setNumCur(int dst) {
        seekBar.setProgress(dst);
        // Reads the progress back instead of using dst, because SeekBar clamps it; dst 150 with
        // max 100 shows 100.
        seekNumView.setText(NumberFormatHelper.format(seekBar.getProgress()));
    }

    public void setNumMax(int num) {
        seekBar.setMax(num);
    }

    public void setSeekTitle(int title) {
        seekTitleView.setText(title);
    }
}
