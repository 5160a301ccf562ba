/*
 * Draws a pill-shaped, theme-colored, shadowed background behind a RelativeLayout and animates its
 * width between a full width and a collapsed width equal to its height. onSizeChanged records the
 * first measured width as fullWidth, rebuilds the layered background for the current size, and
 * replays any open or close that was requested while the height was still zero. open and close set
 * the width through the layout params, either at once or over a 400 ms animation. The State field
 * drops calls made while an animation runs. setColorMode rebuilds the background with the new
 * colors.
 */
package com.caldazo.walkr.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ColorModeUtils;

public class ThemeFloatExtendLayout extends RelativeLayout implements ThemeManager.ThemeListener {

  /**
   * TARGET_OPEN and TARGET_CLOSE mark a request made before layout that waits for onSizeChanged;
   * OPENING and CLOSING last only while an animation runs.
   */
  private enum State {
    OPENED, CLOSED, OPENING, CLOSING, TARGET_OPEN, TARGET_CLOSE
  }

  /**
   * Starts null, which matches none of the guards, so the first open or close call gets past them.
   */
  private State state;
  private int colorMode;

  /**
   * Width restored by open; taken from the first size change that sees a non-zero width, so the
   * narrower widths set by close never replace it.
   */
  private int fullWidth;
  /**
   * Gap on each side between the view edge and the drawn shape; it is also the padding and the
   * shadow blur radius.
   */
  private int inset;

  private Drawable createBackground() {
    int pressedColor = ColorModeUtils.getPressedColor(colorMode);
    int defaultColor = ColorModeUtils.getNormalColor(colorMode);

    StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, createShape(pressedColor));
    // The empty state set matches every state and StateListDrawable uses the first match, so this
    // entry must come after the pressed one.
    stateListDrawable.addState(new int[] {}, createShape(defaultColor));

    return stateListDrawable;
  }

  private Drawable createShape(int color) {

    // Half the height minus the inset gives fully round ends on the inset rectangle; e.g. height
    // 100 and inset 8 give radius 42 on an 84-pixel-tall shape. The value is clamped at 0 when the
    // height is under twice the inset.
    int radius = Math.max(getHeight() / 2 - inset, 0);
    RoundRectShape roundRectShape = new RoundRectShape(new float[] { radius, radius, radius, radius, radius, radius, radius, radius }, null, null);
    ShapeDrawable shapeDrawable = new BoundsShapeDrawable(roundRectShape);
    shapeDrawable.getPaint().setColor(color);
    return shapeDrawable;
  }

  private void applyBackground() {
    // The shadow sits under the state-colored shape, and both take their geometry from the current
    // size, so this must run again after every size change, as onSizeChanged does.
    Drawable[] layers = { new ShadowDrawable(), createBackground() };
    setBackground(new LayerDrawable(layers));
    // Padding equal to the inset keeps children inside the drawn shape.
    setPadding(inset, inset, inset, inset);
  }

  public void open(boolean anime) {
    // Calls made during either animation are dropped, so a close cannot cut an opening short, and
    // the reverse holds in close.
    if (state == State.OPENED || state == State.CLOSING || state == State.OPENING) return;
    // Before the first layout there is no height to size from; the request is stored and replayed
    // without animation by onSizeChanged.
    if (getHeight() == 0) {
      state = State.TARGET_OPEN;
      return;
    }
    if (anime) {
      state = State.OPENING;
      final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
      animator.setDuration(400);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float value = (float) animation.getAnimatedValue();
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
          // Interpolates from the collapsed width, which equals the height, up to fullWidth; e.g.
          // fullWidth 600, height 100 and value 0.5 give 500 × 0.5 + 100 = 350.
          layoutParams.width = (int) ((fullWidth - getHeight()) * value + getHeight());
          setLayoutParams(layoutParams);
        }
      });
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          state = State.OPENED;
        }
      });
      animator.start();
    } else {
      state = State.OPENED;
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
      layoutParams.width = fullWidth;
      setLayoutParams(layoutParams);
    }
  }

  public void close(boolean anime) {
    if (state == State.CLOSED || state == State.CLOSING || state == State.OPENING) return;
    if (getHeight() == 0) {
      state = State.TARGET_CLOSE;
      return;
    }
    if (anime) {
      state = State.CLOSING;
      final ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
      animator.setDuration(400);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float value = (float) animation.getAnimatedValue();
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
          // Same formula as in open, with the value falling from 1 to 0, so the width ends equal
          // to the height.
          layoutParams.width = (int) ((fullWidth - getHeight()) * value + getHeight());
          setLayoutParams(layoutParams);
        }
      });
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          state = State.CLOSED;
        }
      });
      animator.start();
    } else {
      state = State.CLOSED;
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
      // A width equal to the height gives a square, and its round ends then form a circle.
      layoutParams.width = getHeight();
      setLayoutParams(layoutParams);
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);

    // Only the first non-zero width counts as the open width; the resizes done by open and close
    // come back through here without changing it.
    if (fullWidth == 0) {
      fullWidth = getWidth();
    }
    applyBackground();

    // apply an open/close that was requested before the view had a size
    if (state == State.TARGET_OPEN) {
      // open(false) and close(false) set OPENED or CLOSED, so the size change they cause does not
      // replay the request again.
      open(false);
    } else if (state == State.TARGET_CLOSE) {
      close(false);
    }
  }

  public void setColorMode(int mode) {
    colorMode = mode;
    applyBackground();
  }

  public ThemeFloatExtendLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private class BoundsShapeDrawable extends ShapeDrawable {

    private BoundsShapeDrawable(Shape s) {
      super(s);
    }

    @Override
    public void draw(Canvas canvas) {
      // Resets the bounds on every draw to the inset rectangle of the current view size, whatever
      // bounds the LayerDrawable assigned.
      setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
      super.draw(canvas);
    }
  }

  /**
   * Fills a rounded rectangle with a blurred shadow around it; its geometry is fixed when it is
   * built, so applyBackground makes a new one for each size.
   */
  private class ShadowDrawable extends Drawable {

    private int radius;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();

    private ShadowDrawable() {
      initShadow();
    }

    @TargetApi(11)
    private void initShadow() {
      // Paint shadow layers on shapes are drawn only by software rendering before API 28, so the
      // whole layout gets a software layer there.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }

      paint.setStyle(Paint.Style.FILL);
      paint.setColor(ColorModeUtils.getNormalColor(colorMode));
      // The blur radius equals the inset, so the shadow spreads into the margin that the padding
      // leaves around the shape.
      paint.setShadowLayer(inset, 0, 0, getContext().getResources().getColor(R.color.shadow));

      bounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
      radius = Math.max(getHeight()/2 - inset, 0);
    }

    @Override
    public void draw(Canvas canvas) {
      canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
      return 0;
    }
  }
}
