/*
 * Guides the user to grant the permission NLPUtil checks and to turn on the interception switch,
 * then forwards to the clean page. On every resume, if both are already on, it jumps straight to
 * the clean page. The button either enables the switch, broadcasting "setting_switch_update", and
 * forwards, or requests permission and 500 ms later shows a full-screen overlay guide through
 * GuideHandler. A phone guide animation starts one second after creation, and both it and any
 * pending handler work are stopped in onDestroy.
 */
package org.norralor.notiaggregatelib.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.norralor.notiaggregatelib.util.AnalysisUtil;
import org.norralor.notiaggregatelib.util.CacheManager;
import org.norralor.notiaggregatelib.util.NLPUtil;
import com.mob.expedite.view.UsageGudieView;

import app.scan.AggregatePrefs;
import app.scan.PhoneGuideAnimator;
import app.scan.R;

/**
 * 引导页
 */
public class NoticesSdkGuideAvtivity extends ToolbarBaseActivity implements
		View.OnClickListener {

	/**
	 * Starts the guide animation one second later; guideHelper is created in initContent.
	 */
	private void initToolbar() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				guideHelper.startAnimation();
			}
		}, 1000);
	}

	PhoneGuideAnimator guideHelper;
	GuideHandler handler = new GuideHandler(this);
	/**
	 * 检查开关和权限
	 */
	private void checkPermissionState(){
		// Runs on every resume, so returning from the permission screen with both conditions met
		// moves on to the clean page.
		boolean passPermission= NLPUtil.checkPermission(getApplicationContext());
		boolean openSwitch=AggregatePrefs
				.isInterceptionFunction(getApplicationContext());

		// 去清理的条件，仅仅是权限开启和开关开启
		if(passPermission&& openSwitch){
			openCleanPage();
			finish();
		}
	}
	/**
	 * 跳入清理页
	 */
	private void openCleanPage(){
		// Passes CacheManager.label on as the clean page's label extra.
		Intent intent = new Intent(this, NewNoticesSdkCleanAvtivity.class);
		intent.putExtra("label", CacheManager.label);
		startActivity(intent);
		finish();
	}
	/**
	 * Message contents are ignored; any message shows the overlay as long as the activity
	 * reference is still held.
	 */
	class GuideHandler extends Handler {

		WeakReference<NoticesSdkGuideAvtivity> activityRef;

		public GuideHandler(NoticesSdkGuideAvtivity activity) {
			activityRef = new WeakReference<NoticesSdkGuideAvtivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef == null || activityRef.get() == null) {

			} else {
				showOverlay();
			}
		}

	}

	/**
	 * Adds a full-screen translucent window, using TYPE_TOAST from KitKat on and TYPE_SYSTEM_ALERT
	 * before it; the view removes itself from the WindowManager when its dismiss callback fires.
	 */
	private void showOverlay() {
		final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		final UsageGudieView guideView = new UsageGudieView(this, null);
		guideView.setOnPopViewDimissListener(new UsageGudieView.OnPopViewDismssListener() {

			@Override
			public void dismiss() {
				windowManager.removeView(guideView);
			}
		});
		windowManager.addView(guideView, params);
	}

	@Override
	void initContent() {
		rightSideContainer.removeAllViews();
		centerContainer.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		RelativeLayout top =
				(RelativeLayout) inflater.inflate(R.layout.guide_activity_top,
						rightSideContainer, false);
		RelativeLayout centerCotent =
				(RelativeLayout) inflater.inflate(R.layout.guide_activity_middle,
						centerContainer, false);
		FrameLayout finishView = (FrameLayout) top.findViewById(R.id.finish);
		finishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		rightSideContainer.addView(top);
		centerContainer.addView(centerCotent);

		// Bound to centerContainer after the middle layout has been added to it.
		guideHelper = new PhoneGuideAnimator(this, centerContainer);

		final Button accessPermission =
				(Button) centerCotent.findViewById(R.id.guide_activity_access_permission);
		accessPermission.setOnClickListener(this);
	}

	@Override
	void setupStatusBar() {
	}

	@Override
	public void onClick(View v) {
		// 点击授权并打开开关
		if (v.getId() == R.id.guide_activity_access_permission) {
			AnalysisUtil.sendEvent("NotiCleanGuideCleanClick", null, null);
			boolean switchOn=AggregatePrefs.isInterceptionFunction(getApplicationContext());
			boolean permission=NLPUtil.checkPermission(getApplicationContext());
			// With permission, it turns the switch on if needed, announces that locally and moves
			// on. Without permission, it opens the request and shows the overlay guide 500 ms
			// later.
			if (permission) {
				if(!switchOn){
					AggregatePrefs.setInterceptionFunction(getApplicationContext(), true);
					LocalBroadcastManager.getInstance(getApplicationContext())
							.sendBroadcast(new Intent("setting_switch_update"));
				}
				openCleanPage();
				finish();

			} else {
				NLPUtil.tryGetPermission(this);
				handler.sendEmptyMessageDelayed(1, 500);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initToolbar();
		boolean permission = NLPUtil.checkPermission(getApplicationContext());
		boolean switchOpen=AggregatePrefs.isInterceptionFunction(getApplicationContext());
		// The show event is sent only when both conditions already hold.
		if(permission&&switchOpen){
			AnalysisUtil.sendEvent("NotiCleanGuideShow", null, null);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending animation start and any queued overlay message.
		handler.removeCallbacksAndMessages(null);
		guideHelper.stopAnimation();

	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPermissionState();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
