/*
 * A non-cancelable permission prompt with two buttons. Each button reports a click event, calls
 * its listener (ignore or setting) and dismisses the dialog.
 */
package com.mob.expedite.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.mob.expedite.R;

import app.scan.ScanResultEvents;

/**
 * 开启权限对话框
 * @ClassName: OpenPermissionDialog
 */
public class OpenPermissionDialog extends Dialog implements android.view.View.OnClickListener {

	private final int requestCode = 77;
	private Context context = null;
	private Handler handler = new Handler();

	private OnIgnoreListner ignoreListener = null;
	private OnSettingListener settingListener = null;

	/**
	 * 设置取消权限监听
	 */
	public void setOnIgnoreListener(OnIgnoreListner listener) {
		this.ignoreListener = listener;
	}

	/**
	 * 设置设置权限监听
	 */
	public void setOnSettingListener(OnSettingListener listener) {
		this.settingListener = listener;
	}

	public OpenPermissionDialog(Context context) {
		super(context, R.style.sys_alert_dialog);
		this.context = context;
	}

	/**
	 * 加载布局界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_style_permission);
		bindViews();
	}

	private void bindViews() {
		TextView cancel = (TextView) findViewById(R.id.btn_cancel);
		TextView ok = (TextView) findViewById(R.id.btn_ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		// Not cancelable, so neither the back key nor an outside touch closes it; one of the two
		// buttons must.
		setCancelable(false);
	}

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// The event is reported before the listener runs. Both listeners must be set before
			// the user clicks, since neither call is checked for null.
			ScanResultEvents.reportScanResultDialogClick("2", "1");
			ignoreListener.onIgnore();
			dismiss();
			break;
		case R.id.btn_ok:
			ScanResultEvents.reportScanResultDialogClick("2", "0");
			settingListener.onSetting();
			dismiss();
			break;
		}
	}

	public interface OnIgnoreListner {
		public void onIgnore();
	}

	public interface OnSettingListener {
		public void onSetting();
	}
}
