/*
 * Image button that ignores the parent's size constraints and sizes itself from a corner radius,
 * shadow extents and extra width.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class ThemeFloatRectButton extends AppCompatImageButton implements ThemeManager.ThemeListener {
  private int radius;
  private int extraWidth;
  private int shadowOffsetX;
  private int shadowOffsetY;
  private int shadowBase;

  private int computeHeight() {
    return (radius + getShadowY()) * 2;
  }

  private int computeWidth() {
    // e.g. radius 20, shadowBase 4, shadowOffsetX -2 and extraWidth 30 give (20 + 6) × 2 + 30 =
    // 82; the offset's sign is dropped, so a shadow on either side adds the same room.
    return (radius + getShadowX()) * 2 + extraWidth;
  }

  private int getShadowX() {
    return shadowBase + Math.abs(shadowOffsetX);
  }

  private int getShadowY() {
    return shadowBase + Math.abs(shadowOffsetY);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(computeWidth(), computeHeight());
  }

  public ThemeFloatRectButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
