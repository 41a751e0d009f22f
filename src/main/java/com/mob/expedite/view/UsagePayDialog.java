/*
 * A confirm-or-cancel dialog built from its own layout and style. Each button closes the dialog
 * first and then reports the choice to the listener, which must be set before either button is
 * clicked.
 */
package com.mob.expedite.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mob.expedite.R;

public class UsagePayDialog extends Dialog{
	
	private Context context;
	
	private OnBtnClickListener listener;
	
	public void setOnBtnClickListener(OnBtnClickListener l){
		this.listener = l;
	}

	public UsagePayDialog(Context context) {
		super(context, R.style.upgrade_dialog_style);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_usage_pay);
		initButtons();
	}
	
	/**
	 * The buttons can only be found here, after setContentView has run in onCreate.
	 */
	private void initButtons(){
		Button cancleBtn = (Button) findViewById(R.id.btn_cancel);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the callback always sees it
				// closed.
				UsagePayDialog.this.dismiss();
				listener.onCancel();
			}
		});
		Button confirmBtn = (Button) findViewById(R.id.btn_ok);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UsagePayDialog.this.dismiss();
				listener.onConfirm();
			}
		});
	}
	
	public interface OnBtnClickListener {
		void onConfirm();
		void onCancel();
	}

}
