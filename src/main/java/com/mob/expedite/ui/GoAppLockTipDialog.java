/*
 * A confirmation dialog that reports the user's choice through OnContinueListener. OK calls onYes,
 * while cancel and the back key call onNo, and both buttons then dismiss the dialog. For German
 * and Russian, button text sizes come from a dimension resource.
 */
package com.mob.expedite.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mob.expedite.R;

import app.scan.DeviceUtils;

/**
 * 去应用锁对话框
 * @ClassName: GoAppLockTipDialog
 */
public class GoAppLockTipDialog extends Dialog implements View.OnClickListener  {

    private Context context;

    private Button okButton;
    private Button cancelButton;
    private OnContinueListener continueListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_applock);
        bindViews();
        // Touches outside the dialog are ignored, so only the buttons or the back key end it.
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        context = getContext();
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // German sets both buttons' text to the dimension in pixels, Russian only the OK button,
        // and every other language keeps the layout's size.
        if(DeviceUtils.getLanguageCode(context).equals("de")) {
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.go_app_lock_dialog_btn_size));
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.go_app_lock_dialog_btn_size));
        } else if(DeviceUtils.getLanguageCode(context).equals("ru")) {
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.go_app_lock_dialog_btn_size));
        }
    }

    /**
     * Protected, so only this package or a subclass can create it.
     */
    protected GoAppLockTipDialog(Context context) {
        super(context);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_ok) {
            // continueListener must be assigned before any click because it is called unchecked;
            // the dialog closes after either choice.
            continueListener.onYes();
            dismiss();

        } else if (i == R.id.btn_cancel) {
            continueListener.onNo();
            dismiss();

        }
    }
    /**
     * 物理键取消
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports onNo and still passes on to Dialog's default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            continueListener.onNo();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 继续/取消监听
     */
    public interface OnContinueListener {
        public void onYes();
        public void onNo();
    }
}
