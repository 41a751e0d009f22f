/*
 * "Tools" tab of the home screen. It builds rows for app lock, NotiAggregate (when supported), pay
 * protection, the virus update dialog, battery, a persistent-notification toggle and a shortcut,
 * plus a card that opens a configured URL. The row's string resource id chooses its click action.
 * Pay protection may first send the user to usage-access settings; checkRunnable then polls every
 * 500 ms until access exists and opens the result screen. openPayResult and onActivityResult
 * cancel that polling.
 */
package app.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.expedite.Iface.IDialogCallBack;
import com.mob.expedite.MyApp;
import com.mob.expedite.activity.BatteryScanActivity;
import com.mob.expedite.activity.PayResultActivity;
import com.mob.expedite.activity.ResultSafetyActivity;
import com.mob.expedite.ad.HlgAdManager;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.push.mgr.PushManager;
import com.mob.expedite.view.UsagePayDialog;
import com.mob.expedite.view.VirusUpdateDialog;
import com.mob.safeexp.R;
import com.lorbevik.applock.activity.AppLockerActivity;

import org.norralor.notiaggregatelib.NotiAggregate;

/**
 * 工具
 */
public class ToolsFragment extends BaseHomeFragment{
	/**
	 * Built on the first switch-off request and reused afterwards; its callback holds the
	 * iv_toggle of the row that created it.
	 */
	IDialogCallBack dialogCallBack;
	private View rootView;
	private LinearLayout cardOne;
	private LinearLayout cardTwo;
	private CardView cardThree;
	/**
	 * Bound to the looper of the thread that creates the fragment, so every poll runs on that
	 * thread.
	 */
	private Handler handler = new Handler();
	Runnable checkRunnable = new Runnable() {

		@Override
		public void run() {
			// Clears any queued copy first, so at most one poll is pending. If usage-access
			// settings cannot be opened, the result screen opens at once; otherwise the check
			// repeats every 500 ms until hasUsageStats returns true.
			handler.removeCallbacks(checkRunnable);
			if ( DeviceUtils.canOpenUsageAccessSettings(getContext())) {
				if (!DeviceUtils.hasUsageStats(getContext())) {
					handler.postDelayed(checkRunnable, 500L);
				} else {
					// Passing true skips the toast in openPayResult.
					openPayResult(true);
				}
			} else {
				openPayResult(true);
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tools, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews();

	}

	private void initViews() {
		cardOne = ((LinearLayout) rootView.findViewById(R.id.card_tools_one));
		cardTwo = ((LinearLayout) rootView.findViewById(R.id.card_tools_two));
		cardThree = ((CardView) rootView.findViewById(R.id.card_tools_three));

		addItems();
	}

	private void addItems() {
		// Every row passes true except the last one in cardTwo, so only the shortcut row hides its
		// divider.
		cardOne.addView(createItem(R.drawable.ico_applock, R.string.main_menu_applock, true));
		// Needs API 19 (KITKAT) or later and NotiAggregate support; otherwise the row is not
		// added.
		if (canUseNotiCleaner()) {
			cardOne.addView(createItem(R.drawable.ico_noti_cleaner, R.string.guide_activity_top_bar_text, true));

		}

		cardOne.addView(createItem(R.drawable.ico_pay, R.string.pay_nt_title, true));
		cardOne.addView(createItem(R.drawable.ico_update_virus, R.string.tools_title_virus, true));

		cardTwo.addView(createItem(R.drawable.ico_battery, R.string.menu_text_battery, true));
		cardTwo.addView(createItem(R.drawable.ico_noti_toggle, R.string.notify_toggle_title, true));
		cardTwo.addView(createItem(R.drawable.ico_shortcut, R.string.short_cut, false));

		cardThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent facebookIntent = new Intent();
				facebookIntent.setAction(Intent.ACTION_VIEW);
				facebookIntent.setData(Uri.parse(AppConfigManager.getAppConfig(getContext()).getGuidFacebook()));
				startActivity(facebookIntent);
			}
		});
	}

	private View createItem(int resId, final int strId, boolean isShow) {
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_fragment, null);
		final ImageView iv_toggle = (ImageView) itemView.findViewById(R.id.iv_toggle);
		ImageView iv = (ImageView) itemView.findViewById(R.id.iv_icon);
		iv.setImageResource(resId);

		((TextView)itemView.findViewById(R.id.tv_name)).setText(getString(strId));

		View line = itemView.findViewById(R.id.view_line);
		line.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

		// Only the notification toggle row shows iv_toggle, with its image chosen from the stored
		// on or off state.
		switch (strId) {
			case R.string.notify_toggle_title:
				iv_toggle.setVisibility(View.VISIBLE);
				boolean opened = PushManager.isPersistNotifyOpen(getContext());
				iv_toggle.setImageResource(opened?R.drawable.usage_guide_opne:R.drawable.usage_guide_close);
				break;
		}

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (strId) {
					case R.string.guide_activity_top_bar_text:
						// Without the permission, getPermision is called with the host activity
						// instead of starting the aggregate screen.
						if (NotiAggregate.checkPermision(getContext())) {
							if (NotiAggregate.startAggregate(getContext(), ResultSafetyActivity.class.getName())) {
							}
						} else {
							NotiAggregate.getPermision(getActivity());

						}
						break;
					case R.string.main_menu_applock:
						MainEvents.reportMenuClick("0");
						// Records the click in SettingsPrefs, then starts the lock screen with the
						// sidebar source extra.
						SettingsPrefs.getInstance().setAppLockClickState(true);
						Intent lockIntent = new Intent(getContext(), AppLockerActivity.class);
						lockIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
						startActivity(lockIntent);
						break;
					case R.string.menu_text_battery:
						MainEvents.reportMainClick("2");
						Intent batteryIntentScanActivity = new Intent(getContext(), BatteryScanActivity.class);
						batteryIntentScanActivity.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
						startActivity(batteryIntentScanActivity);
						break;
					case R.string.pay_nt_title:
						MainEvents.reportMenuClick("12");
						// If usage access needs no prompting, the result screen opens directly;
						// otherwise the usage dialog is shown first.
						if (DeviceUtils.canSkipUsagePrompt(getContext())) {
							openPayResult(false);
						} else {
							showPayDialog();
						}
						break;
					case R.string.short_cut:
						OneTapManager.getInstance().onTrigger(MyApp.getAppContext(), "MAIN");
						break;
					case R.string.tools_title_virus:
						new VirusUpdateDialog(getContext(), new VirusUpdateDialog.onClickScan() {
							@Override
							public void onScan() {
								// Relies on listener having been set, either through setListener
								// or by onAttach from the host activity.
								listener.doScan();
							}

							@Override
							public void onSuccess() {
							}

							@Override
							public void onDone() {
								// Requests the VIRUSCHECK ad after the dialog finishes, calling
								// HlgAdManager.checkNewDay first.
								showVirusAd();
							}
						}).show();
						break;
					case R.string.notify_toggle_title:
						// Switching on takes effect at once, sends the push notice and updates the
						// icon. Switching off goes through a confirm dialog and changes the
						// setting only in its onNegePostive callback.
						if (!PushManager.isPersistNotifyOpen(getContext())) {
							PushManager.setPersistNotifyOpen(getContext(), true);
							DeviceUtils.sendPushNotice(MyApp.getAppContext(), DeviceUtils.isDayElapsed());
							iv_toggle.setImageResource(R.drawable.usage_guide_opne);
						} else {
							if (dialogCallBack == null) {
								dialogCallBack = new IDialogCallBack() {
									@Override
									public void onPostive() {
									}

									@Override
									public void onNegePostive() {
										PushManager.setPersistNotifyOpen(getContext(), false);
										iv_toggle.setImageResource(R.drawable.usage_guide_close);
									}
								};
							}
							String content = getResources().getString(R.string.notify_alert_content);
							String pos = getResources().getString(R.string.interrupt_cancel);
							String nag = getResources().getString(R.string.interrupt_continue);
							// The continue string is passed before the cancel string; the setting
							// is turned off only inside onNegePostive.
							ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), content, nag, pos, dialogCallBack);
							confirmDialog.show();
						}
						break;
				}
			}
		});

		return itemView;
	}

	private void showVirusAd() {
		HlgAdManager.getInstance().checkNewDay();
		HlgAdManager.getInstance().requestAd(getContext(), HlgAdManager.HlgType.VIRUSCHECK);
	}

	private void openPayResult(boolean ignore) {
		// The direct path (ignore false) may show a success toast, and only when LockerController
		// reports that locking is not enabled.
		if (!ignore) {
			if (!LockerController.getInstance().isLockEnabled()) {
				Toast.makeText(getContext(), getResources().getString(R.string.pay_open_sucess_tip), Toast.LENGTH_SHORT).show();
			}
		}
		// Cancels any pending usage-access poll, so a queued check cannot open the result screen
		// again.
		handler.removeCallbacks(checkRunnable);
		// Turns on pay protection in ScanManager and starts the locker service before the result
		// activity opens.
		ScanManager.getInstance().openPayProtect();
		LockerController.getInstance().startLockerService();
		Intent payIntent = new Intent(getContext(), PayResultActivity.class);
		payIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
		startActivity(payIntent);
	}

	private void showPayDialog() {
		UsagePayDialog usagePayDialog = new UsagePayDialog(getContext());
		usagePayDialog.setOnBtnClickListener(new UsagePayDialog.OnBtnClickListener() {
			@Override
			public void onConfirm() {
				// Passes the same handler, checkRunnable and request code 12345 that
				// onActivityResult checks.
				DeviceUtils.requestUsageAccess(getContext(), getResources().getString(R.string.dialog_usage_guide_content), handler, checkRunnable, 12345);
			}

			@Override
			public void onCancel() {
			}
		});
		usagePayDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stops polling when the usage-access request with code 12345 returns.
		if (requestCode == 12345) {
			handler.removeCallbacks(checkRunnable);
		}
	}

	private boolean canUseNotiCleaner() {
		// The API 19 check runs first, so NotiAggregate.canUseSDK is never called on older
		// versions.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && NotiAggregate.canUseSDK(getContext());
	}

}
