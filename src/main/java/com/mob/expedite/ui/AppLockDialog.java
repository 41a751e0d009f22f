/*
 * Shows a dialog that outside touches cannot close. The lock button reports onOpen, and the cancel
 * area and the back key report onCancel, each dismissing the dialog afterwards. The listener is
 * optional and is null-checked before every call.
 */
package com.mob.expedite.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mob.expedite.R;

public class AppLockDialog extends Dialog {
	public static interface OnOpenListener {
		public void onOpen();

		public void onCancel();
	}

	private OnOpenListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The buttons are wired only after setContentView, because findViewById needs the inflated
		// layout.
		setContentView(R.layout.dialog_applock);
		setupButtons();
		setCanceledOnTouchOutside(false);
	}

	private void setupButtons() {
		Button btnLockNow = (Button) findViewById(R.id.btn_lock_now);

		btnLockNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// listener may be unset, so it is checked before it is called.
				if (listener != null) {
					listener.onOpen();
				}
				dismiss();
			}
		});

		View rlCancel = findViewById(R.id.rl_cancel);

		rlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
			}
		});
	}

	/**
	 * 设置点击按钮和back键的不同监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports onCancel and dismisses, and the key event is still passed on to
		// super.onKeyDown afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listener != null) {
				listener.onCancel();
			}
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected AppLockDialog(Context context) {
		super(context);
		
	}
}
