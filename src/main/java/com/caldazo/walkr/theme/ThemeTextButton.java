/*
 * Button declared as a theme listener; it adds only the constructor used when inflating from XML.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ThemeTextButton extends AppCompatButton implements ThemeManager.ThemeListener {

  public ThemeTextButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
