/*
 * Bottom dialog that advertises another app: it fills screenshots, icon and texts from resource
 * ids passed in the intent extras, and its upgrade button opens the named package and closes the
 * dialog.
 */
package com.caldazo.walkr.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.walkr.R;
import com.caldazo.walkr.util.PackageUtils;

public class UpgradeActivity extends BottomDialog {

  /**
   * Kept in a field because the click listener reads it after initContent returns.
   */
  private String packageName;

  @Override
  protected boolean isCancelable() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.upgrade_dialog;
  }

  @Override
  protected void initContent() {
    Bundle extras = getIntent().getExtras();
    // Every extra except package_name is a resource id, not the text or image itself;
    // Bundle.getInt gives 0 for a missing key.
    int screenshot1 = extras.getInt("screenshot_1");
    int screenshot2 = extras.getInt("screenshot_2");
    int screenshot3 = extras.getInt("screenshot_3");
    int icon = extras.getInt("icon");
    int title = extras.getInt("title");
    int content = extras.getInt("content");
    int description = extras.getInt("description");
    packageName = extras.getString("package_name");
    ((ImageView) contentView.findViewById(R.id.screenshot_1)).setImageResource(screenshot1);
    ((ImageView) contentView.findViewById(R.id.screenshot_2)).setImageResource(screenshot2);
    ((ImageView) contentView.findViewById(R.id.screenshot_3)).setImageResource(screenshot3);
    ((ImageView) contentView.findViewById(R.id.app_icon)).setImageResource(icon);
    ((TextView) contentView.findViewById(R.id.title)).setText(title);
    ((TextView) contentView.findViewById(R.id.content)).setText(content);
    ((TextView) contentView.findViewById(R.id.description)).setText(description);
    // Wired last, after every view is filled and packageName is set.
    contentView.findViewById(R.id.upgrade_button).setOnClickListener(clickListener);
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Hands the stored package name to PackageUtils, then finishes so the dialog does not stay
      // open behind whatever is opened.
      PackageUtils.open(view.getContext(), packageName);
      finish();
    }
  };
}
