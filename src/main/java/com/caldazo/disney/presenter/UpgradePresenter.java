/*
 * Links the upgrade menu entry to a confirmation dialog whose positive button opens the Google
 * Play listing for a fixed package. One anonymous listener handles the menu click and both dialog
 * buttons.
 */
package com.caldazo.disney.presenter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.caldazo.base.utils.GPUtil;
import com.caldazo.disney.BaymaxApplication;
import com.caldazo.disney.R;
import com.caldazo.disney.model.BaymaxModel;
import com.caldazo.walkr.view.WalkrAlertDialog;

public class UpgradePresenter extends BaymaxPresenter {

    private FragmentActivity activity;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        private WalkrAlertDialog dialog;

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.menu_upgrade) {
                // The dialog is built on the first click and reused. Its buttons report back to
                // this same listener, which is why the dialog branches below can rely on it
                // existing.
                if (dialog == null) {
                    dialog = new WalkrAlertDialog(activity, R.layout.dialog_upgrade, false);
                    dialog.setTextContent(R.string.content_upgrade);
                    dialog.setListener(this);
                }
                dialog.show();
            } else if (v.getId() == R.id.alert_button_positive) {
                GPUtil.openGooglePlay(activity, "com.caldazo.baymax");
                dialog.dismiss();
            } else if (v.getId() == R.id.alert_button_negative) {
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void bind(BaymaxModel model) {
        // The home activity captured here is used both as the dialog's context and to launch the
        // store.
        activity = BaymaxApplication.getInstance().getHomeActivity();
        aQuery.find(R.id.menu_upgrade).clicked(clickListener);
    }

}
