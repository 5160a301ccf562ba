package com.caldazo.walkr.theme;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that receives theme changes through ThemeListener.
 */
public class ThemeTextButton extends AppCompatButton implements ThemeManager.ThemeListener {

  protected ThemeTextButton() {
    super(null, null);
  }
}
