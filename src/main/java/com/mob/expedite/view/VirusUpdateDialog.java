/*
 * A dialog that, once created, asks for the current virus-data version and, if needed, downloads
 * and saves new data. It then switches to a finished panel showing the version, or shows a toast
 * and closes on failure. The request callbacks post message codes to the handler, so view changes
 * are made on the handler's thread. The stopped flag, set by cancel, done or failure, makes any
 * later request callbacks be ignored.
 */
package com.mob.expedite.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.expedite.R;
import com.mob.expedite.mgr.VirusDataManager;

import app.scan.VirusVersionManager;

public class VirusUpdateDialog extends Dialog implements View.OnClickListener{

	private LinearLayout updateLayout;
	private LinearLayout overLayout;

	private TextView versionText;
	private TextView contentText;
	private TextView cancelText;
	
	private RelativeLayout scanLayout;
	private RelativeLayout doneLayout;

	private Context context;
	/**
	 * Once true, results from pending requests are dropped; it is never set back to false.
	 */
	private boolean stopped = false;
	private onClickScan scanCallback;

	/**
	 * Message codes: 0 shows the updating text, 1 switches to the finished panel and shows the
	 * stored version, and 2 shows the network toast, stops the dialog and closes it. Any other
	 * code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				contentText.setText(getContext().getResources().getString(R.string.virus_dailog_updateing));
				break;
			case 1:
				updateLayout.setVisibility(View.GONE);
				overLayout.setVisibility(View.VISIBLE);
				versionText.setText(getContext().getResources().getString(R.string.virus_dailog_version) 
							+ VirusVersionManager.getInstance().getVersion());
				break;
			case 2:
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.network_unstable), Toast.LENGTH_LONG).show();
				stopped = true;
				dismiss();
				break;
			}
		}
	};

	public VirusUpdateDialog(Context context,onClickScan scanCallback) {
		super(context, R.style.upgrade_dialog_style);
		// Taps outside the dialog do not close it, so it closes only through its own controls or a
		// failure.
		setCanceledOnTouchOutside(false);
		this.context = context;
		this.scanCallback = scanCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(R.layout.virus_update_dialog, null);
		setContentView(view);
		initViews(view);
		// The version check starts each time onCreate runs, right after the views are bound.
		checkUpdate();
	}
	
	private void initViews(View view) {
		updateLayout = (LinearLayout) view.findViewById(R.id.ll_update);
		overLayout = (LinearLayout) view.findViewById(R.id.ll_over);
		versionText = (TextView) view.findViewById(R.id.tv_version);
		contentText = (TextView) view.findViewById(R.id.tv_content);
		scanLayout = (RelativeLayout) view.findViewById(R.id.rl_scan); 
		doneLayout = (RelativeLayout) view.findViewById(R.id.rl_done);
		cancelText = (TextView) view.findViewById(R.id.tv_cancel);
		scanLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		doneLayout.setOnClickListener(this);
	}

	public void checkUpdate() {
		VirusDataManager.requestVersion(context,
				new VirusDataManager.ICallBack() {
					public void onServiceCallBack(String result) {
						if(!stopped){
							// A null result, or the text "null", counts as a failure and posts
							// code 2.
							if (result == null || result.equals("null")) {
								handler.sendEmptyMessage(2);
							} else if (VirusDataManager.needUpdate(result)) {
									// The updating text is posted before the download request
									// starts, so it shows while the download is in progress.
									handler.sendEmptyMessage(0);
									loadVirusData();
							} else {
								handler.sendEmptyMessage(1);
							}
						}
					}
				});
	}

	public void loadVirusData() {
		VirusDataManager.requestVirusData(context, new VirusDataManager.ICallBack() {
			public void onServiceCallBack(String result) {
				if (!stopped) {
					// The version is saved before code 1 is posted, so the finished panel reads
					// the new version. onSuccess runs on the thread that delivers this callback.
					if (VirusDataManager.saveVirusData(getContext(),VirusDataManager.parseVirusData(result))) {
						VirusVersionManager.getInstance().setVersion(VirusDataManager.parseVersion(result));
						scanCallback.onSuccess();
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}
		});
	}

	public interface onClickScan {
		void onScan();
		void onDone();
		void onSuccess();
	}
	
	public void show() {
		super.show();
	}

	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Scanning closes the dialog but leaves stopped false, so a pending request callback still
		// runs afterwards.
		if (id == R.id.rl_scan) {
			scanCallback.onScan();
			dismiss();
		} else if (id == R.id.rl_done) {
			stopped = true;
			// This branch checks for a null callback; the scan and success paths call it directly.
			if(scanCallback != null){
				scanCallback.onDone();
			}
			dismiss();
		} else if (id == R.id.tv_cancel) {
			stopped = true;
			dismiss();
		}
	}
}
