package org.norralor.notiaggregatelib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.scan.R;

/**
 * Asks before interception is switched off: "turn off" reports doCancel, "keep on" reports
 * doConfirm.
 */
public class SettingConfirmDialog extends Dialog {

    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm();
    }

    private ClickListenerInterface clickListener;

    public SettingConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_confirm_dialog);
        Button cancel = (Button) findViewById(R.id.setting_confirm_dialog_cancel);
        Button confirm = (Button) findViewById(R.id.setting_confirm_dialog_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing, and the buttons never dismiss the
                // dialog themselves.
                if (clickListener != null) clickListener.doCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.doConfirm();
            }
        });
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }
}
