/*
 * Dialog for choosing how an alarm is dismissed, stored as an AlarmCloseMethod ordinal in
 * alarmInfo.closeMethod. Choices are made on local copies of method and value and are copied back
 * only on OK, so cancel leaves alarmInfo untouched. Each radio button and its row container share
 * one listener that keeps the choice single. Picking the QR option immediately launches the
 * bundled scanner through the owner activity. A caller-supplied listener is told about the OK or
 * cancel click after the dialog closes.
 */
package com.caldazo.disney.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.caldazo.disney.R;
import com.caldazo.disney.model.BaymaxModel;
import com.google.zxing.client.android.CaptureActivity;

public class MethodPicker extends Dialog {

    private int method;
    private String value;
    private BaymaxModel.AlarmInfo alarmInfo;
    private RadioButton buttonDefault;
    private RadioButton buttonShake;
    private RadioButton buttonCalc;
    private RadioButton buttonQRcode;
    private View.OnClickListener listener;

    public MethodPicker(Context context, BaymaxModel.AlarmInfo alarmInfo) {
        super(context, R.style.walkr_dialog);
        setContentView(R.layout.dialog_method);
        // The context must be an Activity, otherwise this cast throws; callCapture later relies on
        // this owner activity to start the scanner.
        setOwnerActivity((Activity) context);

        this.alarmInfo = alarmInfo;
        method = alarmInfo.closeMethod;
        value = alarmInfo.closeValue;
        buttonDefault = (RadioButton) findViewById(R.id.method_default_radio);
        buttonShake = (RadioButton) findViewById(R.id.method_shake_radio);
        buttonCalc = (RadioButton) findViewById(R.id.method_calc_radio);
        buttonQRcode = (RadioButton) findViewById(R.id.method_qr_radio);

        buttonDefault.setOnClickListener(clickListener);
        buttonShake.setOnClickListener(clickListener);
        buttonCalc.setOnClickListener(clickListener);
        buttonQRcode.setOnClickListener(clickListener);
        findViewById(R.id.method_default_container).setOnClickListener(clickListener);
        findViewById(R.id.method_shake_container).setOnClickListener(clickListener);
        findViewById(R.id.method_calc_container).setOnClickListener(clickListener);
        findViewById(R.id.method_qr_container).setOnClickListener(clickListener);
        findViewById(R.id.method_ok).setOnClickListener(buttonListener);
        findViewById(R.id.method_cancel).setOnClickListener(buttonListener);

        // Pre-checks the radio button that matches the stored ordinal; an unmatched value leaves
        // all four unchecked.
        if (method == BaymaxModel.AlarmCloseMethod.METHOD_DEFAULT.ordinal()) {
            buttonDefault.setChecked(true);
        } else if (method == BaymaxModel.AlarmCloseMethod.METHOD_CALC.ordinal()) {
            buttonCalc.setChecked(true);
        } else if (method == BaymaxModel.AlarmCloseMethod.METHOD_SHAKE.ordinal()) {
            buttonShake.setChecked(true);
        } else if (method == BaymaxModel.AlarmCloseMethod.METHOD_QR_CODE.ordinal()) {
            buttonQRcode.setChecked(true);
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All four are cleared first, then only the tapped option is checked again.
            buttonDefault.setChecked(false);
            buttonShake.setChecked(false);
            buttonCalc.setChecked(false);
            buttonQRcode.setChecked(false);
            if (v.getId() == R.id.method_default_radio || v.getId() == R.id.method_default_container) {
                method = BaymaxModel.AlarmCloseMethod.METHOD_DEFAULT.ordinal();
                buttonDefault.setChecked(true);
            } else if (v.getId() == R.id.method_shake_radio || v.getId() == R.id.method_shake_container) {
                method = BaymaxModel.AlarmCloseMethod.METHOD_SHAKE.ordinal();
                buttonShake.setChecked(true);
            } else if (v.getId() == R.id.method_calc_radio || v.getId() == R.id.method_calc_container) {
                method = BaymaxModel.AlarmCloseMethod.METHOD_CALC.ordinal();
                buttonCalc.setChecked(true);
            } else if (v.getId() == R.id.method_qr_radio || v.getId() == R.id.method_qr_container) {
                method = BaymaxModel.AlarmCloseMethod.METHOD_QR_CODE.ordinal();
                buttonQRcode.setChecked(true);
                // Choosing QR both selects it and starts a scan right away; tapping it again
                // starts another scan.
                callCapture();
            }
        }
    };

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.method_ok) {
                // A QR choice is not copied into alarmInfo here, so alarmInfo keeps its earlier
                // method and value. Any scan result goes to the owner activity's onActivityResult,
                // not to this dialog.
                if (method != BaymaxModel.AlarmCloseMethod.METHOD_QR_CODE.ordinal()) {
                    alarmInfo.closeMethod = method;
                    alarmInfo.closeValue = value;
                }
                dismiss();
            } else if (v.getId() == R.id.method_cancel) {
                dismiss();
            }
            // Runs for both OK and cancel after the dialog is dismissed, and passes the clicked
            // view so the caller can tell which button it was.
            if (listener != null) listener.onClick(v);
        }
    };

    private void callCapture() {
        Intent it = new Intent(); //扫一扫
        it.setAction("com.google.zxing.client.android.SCAN");
        it.putExtra("SCAN_WIDTH", 800);//定义扫描的宽高像素
        it.putExtra("SCAN_HEIGHT", 800);
        // setClass makes the intent explicit, so the bundled CaptureActivity handles it whatever
        // the action string resolves to. The result returns to the owner activity with request
        // code 200.
        it.setClass(getContext(), CaptureActivity.class);
        getOwnerActivity().startActivityForResult(it,200);
    }

}
