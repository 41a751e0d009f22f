/*
 * Runs the home screen of a security-scan app. It shows the last known security level, runs an
 * animated scan, and opens the clean, CPU, phone-boost, battery and app-lock screens. A tap on the
 * scan circle calls startScan, which swaps the home views for the scan views through chained
 * animations and only then passes stageChangeListener to ScanManager. Each result callback
 * animates its column and starts the next column's icon animator; the garbage result ends the run,
 * reports a ScanInfo as JSON, and returns home through finishScanAnimation and onScanComplete.
 * Shared state is the scanning flag, the current securityLevel (which drives colours through
 * setSecurityLevel), and values stored in SettingsPrefs and ScanManager.
 */
package com.mob.expedite.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mob.expedite.Iface.IProcessChange;
import com.mob.expedite.Iface.IStageChange;
import com.mob.expedite.MyApp;
import com.mob.expedite.R;
import com.mob.expedite.activity.BatteryScanActivity;
import com.mob.expedite.activity.CleanActivity;
import com.mob.expedite.activity.CpuCoolActivity;
import com.mob.expedite.activity.PhoneBoostActivity;
import com.mob.expedite.activity.ResultSafetyActivity;
import com.mob.expedite.activity.presenter.Iface.IAnimaView;
import com.mob.expedite.analyse.jasonbean.ScanInfo;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.constant.Constant.ScanType;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.entity.info.VirusEntity;
import com.mob.expedite.entity.info.VirusEntity.SecurityLevel;
import com.mob.expedite.event.ScanResultEvent;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.ui.InterruptDialog;
import com.mob.expedite.view.PromptLayout;
import com.mob.expedite.view.widget.ScanProgressView;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lorbevik.applock.activity.AppLockerActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.scan.AnimatorUtils;
import app.scan.BaseHomeFragment;
import app.scan.DeviceUtils;
import app.scan.JunkCleanManager;
import app.scan.LockerController;
import app.scan.MainEvents;
import app.scan.SettingsPrefs;
import app.scan.ThermalReader;
import app.scan.EventBus;

/**
 * Handles clicks for the home buttons bound in bindClickListeners and serves IAnimaView through
 * getFloatViews and getRipple. The listener field used throughout is inherited from
 * BaseHomeFragment. It is called on every level change and on every scan transition.
 */
public class MainFragment extends BaseHomeFragment implements View.OnClickListener, IAnimaView {

	private RelativeLayout mainTopLayout;
	
	private RelativeLayout boosterLayout;
	private RelativeLayout batteryLayout;
	private RelativeLayout titleLayout;

	private LinearLayout scanBottomLayout;
	private ImageView menuImage;
	private ImageView boosterImage;
	private ImageView batteryImage;
	private TextView batteryText;
	private TextView boosterText;
	private TextView titleText;
	private TextView messageText;

	private TextView scanMessageText;
	private TextView topTitleText;
	private View rootView;

	private View cpuView;
	private View phoneBoostView;

	private Toolbar toolbar;
	private ImageView virusImage;
	private ImageView privateImage;
	private ImageView garbageImage;
	private TextView virusText;
	private TextView privateText;
	private TextView garbageText;
	private TextView progressText;
	private TextView unitText;
	private ImageView themeImage;

	private RelativeLayout mainScanLayout;

	private RelativeLayout boxLayout;

	private TextView scanText;

	private ImageView rippleImage;

	private ImageView progressImage;

	private ImageView levelImage;
	private ObjectAnimator virusAnimator;
	private ObjectAnimator privateAnimator;
	private ObjectAnimator garbageAnimator;
	private ObjectAnimator rotationAnimator;

	private AnimatorSet pulseAnimatorSet;
	private ScanInfo scanInfo;

	private ImageView phoneBoostImage;
	private ImageView cpuImage;
	private TextView phoneBoostText;
	private TextView cpuText;
	private TextView applockTipText;

	/**
	 * Root view inflated in onCreateView. Every findViewById in initViews searches it, and
	 * rootView is set to this same view.
	 */
	View contentView;
	/**
	 * Cached in onCreateView and used as the context for intents, the interrupt dialog and the
	 * views built in code.
	 */
	Activity activity;
	public ScanProgressView progressView;
	PromptLayout promptLayout;

	private RelativeLayout threeMainLayout;
	private RelativeLayout virusMainLayout;
	private RelativeLayout garbageMainLayout;
	private RelativeLayout privacyMainLayout;
	private RelativeLayout virusLayout;
	private RelativeLayout garbageLayout;
	private RelativeLayout privacyLayout;
	private RelativeLayout progressLayout;
	private RelativeLayout scanLayout;
	private View backView;
	private RelativeLayout topLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout scanTopLayout;
	private RelativeLayout menuLayout;
	private RelativeLayout textLayout;

	/**
	 * True until the first setSecurityLevel call, which paints the root background at once instead
	 * of fading from a colour the screen never showed.
	 */
	private boolean firstLevelChange = true;

	/**
	 * Created when the fragment is constructed, on that thread's looper. It carries the delayed
	 * prompt, the self-reposting pulse and the one-second reset after a scan.
	 */
	Handler handler = new Handler();

	/**
	 * Built lazily by showInterruptDialog and reused afterwards. onScanComplete dismisses it if a
	 * scan finishes while it is open.
	 */
	private InterruptDialog interruptDialog = null;

	/**
	 * Set in startScan. onFindGarbage subtracts it from the current time to report the run's
	 * duration in milliseconds.
	 */
	private long scanStartTime =0;

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	// Set while the security prompt is scheduled to slide in
	private boolean autoScanPending = false;

	/**
	 * Only inflates the layout and caches the activity. View lookup waits for onActivityCreated,
	 * so no view field may be used before then.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.content_main,container,false);
		activity = getActivity();
		return contentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	/**
	 * Returns false from the moment startScan or the start stage sets scanning. It turns true
	 * again when fadeOutProgress, resetToHome or showInterruptDialog clears the flag.
	 */
	public boolean isIdle() {
		return !scanning;
	}

	@Override
	public void onResume(){
		super.onResume();
		ExLogs.d("MainFragment", 2, "main activity:onResume");
		// autoScanIfDue runs first so that, if it schedules the prompt, autoScanPending is already
		// true and showAppLockTip does not show the tip over the prompt.
		autoScanIfDue();
		showAppLockTip();
	}


	private void logMessage(String message) {
		ExLogs.d("logTest", 2, message);
	}

	/**
	 * Receives callbacks from the scan started at the end of startScan's grow animation. The
	 * handlers chain virus, private and garbage results. Each one cancels the running icon
	 * animator, animates its own column and, when that finishes, starts the next column's
	 * animator. Every handler also fills the scanInfo created in startScan.
	 */
	private final IStageChange stageChangeListener = new IStageChange() {

		@Override
		public void onProcessing(float percent) {
			// The float percent is truncated, so 93.9 shows as 93.
			int value = (int) percent;

			progressText.setText("" + value);
			// The spinner fades only when the truncated value is exactly 94. A run whose percent
			// steps over 94 keeps it visible until onFindGarbage sets its alpha to 0.
			if (value == 94) {
				MainFragment.this.fadeOutProgress();
			}
			progressView.onProcessChange(value);
		}

		@Override
		public void onStageChange(StageType stage) {
			switch (stage) {
			case STAET:
				// The start stage also marks scanning, alongside startScan.
				scanning = true;
				break;
			case START_VIRUSES:
				// Posted to handler so the animator start and the text change run on the handler's
				// looper thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						virusAnimator.start();
						if(MainFragment.this.scanMessageText!=null){
						scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
						}
					}
				});
				break;

			default:
				break;
			}
		}

		@Override
		public void onFindVirus(final Map<String, AppInfo> virusInfos, Map<String, AppInfo> riskInfos, long driverSize) {
			if(MainFragment.this.scanMessageText!=null) {
				scanMessageText.setText(getResources().getText(R.string.message_scanning_privacy));
			}
			// Stops the virus icon animator before animateFoundResult scales and fades the same
			// icon.
			virusAnimator.cancel();
			animateFoundResult(virusImage, virusText, new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					// Runs when the text fade starts, after the icon phase has ended. The count
					// adds ScanManager's problem flags to the viruses found; for example, 2
					// viruses and 1 flag shows 3.
					int count = virusInfos.size() + ScanManager.getInstance().getProblemFlagCount();
					virusText.setText("" + count);
					showScanResult(ScanType.VIRUS, true);
					virusImage.setVisibility(View.GONE);
					virusText.setVisibility(View.VISIBLE);
					virusLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
					virusMainLayout.setAlpha(1f);
					// Garbage is dimmed to 0.2 while privacy is raised to full, because privacy is
					// scanned next.
					garbageMainLayout.setAlpha(0.2f);
					privacyMainLayout.setAlpha(1f);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// Starts the private animator whether the text fade ends or is cancelled, so
					// the chain keeps moving either way.
					privateAnimator.start();
					resetIconScale(virusImage);
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
					privateAnimator.start();
					resetIconScale(virusImage);
				}
			});
			// scanInfo is created fresh in startScan, so these setters rely on the scan having
			// been started from there.
			scanInfo.setVirusSize(virusInfos.size());
			scanInfo.setRiskSize(riskInfos.size());

			List<String> virusList = new ArrayList<String>();
			List<String> virusPgList = new ArrayList<String>();

			List<String> riscPgList = new ArrayList<String>();
			List<String> riscList = new ArrayList<String>();

			// Virus entries add their map key to the MD5 list and their package name to the
			// package list. Risk entries ignore the key and add the package name and app name.
			for (Map.Entry<String, AppInfo> m : virusInfos.entrySet()) {
				virusList.add(m.getKey());
				virusPgList.add(m.getValue().getPackageName());
			}
			for (Map.Entry<String, AppInfo> m : riskInfos.entrySet()) {

				riscPgList.add(m.getValue().getPackageName());
				riscList.add(m.getValue().getAppName());
			}
			scanInfo.setRiskNameList(riscList);
			scanInfo.setRiskPgList(riscPgList);
			scanInfo.setVirusMD5List(virusList);
			scanInfo.setVirusPgList(virusPgList);

		}

		@Override
		public void scanSingleIng(String pg, String fileName, String threadName) {
		}

		@Override
		public void onFindPrivate(final int count) {

			if(MainFragment.this.scanMessageText!=null) {
				scanMessageText.setText(getResources().getText(R.string.message_scanning_junk));
				}
			// Cancels the virus animator as well, in case it is still running when the private
			// result arrives.
			privateAnimator.cancel();
			virusAnimator.cancel();
			animateFoundResult(privateImage, privateText, new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					privateText.setText("" + count);
					showScanResult(ScanType.PRIVATE, true);
					privateImage.setVisibility(View.GONE);
					privateText.setVisibility(View.VISIBLE);
					virusMainLayout.setAlpha(1f);
					garbageMainLayout.setAlpha(1f);
					privacyMainLayout.setAlpha(1f);
					privacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					garbageAnimator.start();
					resetIconScale(privateImage);
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
					garbageAnimator.start();
					resetIconScale(privateImage);
				}
			});
			// The privacy figures come from ScanManager's browser, search and clipboard sizes, not
			// from count.
			scanInfo.setBrowserSize(ScanManager.getInstance().getBrowsInfos().size());
			scanInfo.setSearchSize(ScanManager.getInstance().getSearchInfos().size());
			scanInfo.setShearPlateSize(ScanManager.getInstance().getClipboardCount());

		}

		@Override
		public void onFindGarbage(final long size) {
			// Garbage is the last stage, so every icon animator and the spinner rotation stop
			// here, and the spinner is hidden at once.
			rotationAnimator.cancel();
			garbageAnimator.cancel();
			privateAnimator.cancel();
			virusAnimator.cancel();

			progressImage.setAlpha(0f);
			// Saving these flags and the time before the animation means updateSecurityStatus no
			// longer reports "never scanned", even if the user leaves during the fade.
			SettingsPrefs.getInstance().setFirstScan(false);

			SettingsPrefs.getInstance().setFinishScan(true);

			SettingsPrefs.getInstance().putLong3("LAST_SCAN_TIME",
					System.currentTimeMillis());

			animateFoundResult(garbageImage, garbageText, new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					// The one size value is split into a number and a unit text, shown in two
					// separate views.
					garbageText.setText("" + DeviceUtils.formatSizeValue(size));
					unitText.setText(DeviceUtils.formatSizeUnit(size));

					showScanResult(ScanType.GARBAGE, true);
					
					garbageImage.setVisibility(View.GONE);
					garbageText.setVisibility(View.VISIBLE);
					unitText.setVisibility(View.VISIBLE);

					garbageLayout
							.setBackgroundResource(R.drawable.bg_scan_bottom_alpha);

					virusMainLayout.setAlpha(1f);
					garbageMainLayout.setAlpha(1f);
					privacyMainLayout.setAlpha(1f);
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {

				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// scanLayout is GONE while the scan view is up. If resetToHome has already
					// made it VISIBLE, the finish sequence is skipped.
					if (scanLayout.getVisibility() != View.VISIBLE) {
						finishScanAnimation();
						resetIconScale(garbageImage);

						// One second later this restores the scan message and brings the three
						// columns back to full opacity after finishScanAnimation faded them to 0,
						// ready for the next run.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if(MainFragment.this.scanMessageText!=null) {
									scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
									}
								MainFragment.this.threeMainLayout.setAlpha(1f);
							}
						}, 1000);
					}

				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			scanInfo.setGarbageSize(ScanManager.getInstance().getJunkSize());

			// Duration in milliseconds as text. For example, a start at 1000 and now at 46000
			// gives "45000".
			scanInfo.setScanTime((System.currentTimeMillis() - scanStartTime) + "");
			// Over type is "2" when ScanManager reports the virus scan finished and "1" otherwise.
			if (ScanManager.getInstance().isVirusScanFinished()) {
				scanInfo.setOverType("2");
			} else {
				scanInfo.setOverType("1");
			}

			// The whole report is serialized with Gson and handed to MainEvents in one call.
			MainEvents.reportScanInfo(new Gson().toJson(scanInfo));

		}

    @Override
    public void onFindClipboard(String strCopy) {
    }

    @Override
		public void onCheckRealTimeProtection() {
			// Re-applies the virus headline from the current ScanManager counts. With a zero count
			// nothing changes.
			logMessage("changeLevel:");
			showScanResult(ScanType.VIRUS, true);

		}

		@Override
		public void onSecurityLevelChange(SecurityLevel oldLevel,
				SecurityLevel newLevel) {
			onSecurityLevelChanged(oldLevel, newLevel);
		}
	};

	/**
	 * Only logs the transition; colours change through setSecurityLevel instead.
	 */
	private void onSecurityLevelChanged(SecurityLevel oldLevel,
			SecurityLevel newLevel) {
		logMessage("doSecurityLevelChange:" + oldLevel + ":" + newLevel);
	}

	/**
	 * Schedules the security prompt, not a scan. It requires four conditions: the fragment is
	 * idle, no lock screen is showing, at least a day has passed since the prompt was last
	 * scheduled, and less than a day has passed since the last scan. For example, a prompt 30 h
	 * ago and a scan 2 h ago schedules it; a scan 25 h ago does not.
	 */
	private void autoScanIfDue() {
		if (!scanning && !LockerController.getInstance().isLockShowing()) {
			long lastPromptTime = ScanManager.getInstance().getMainPayTipsTime();
			long now = System.currentTimeMillis();
			if (now - lastPromptTime >= DateUtils.DAY_IN_MILLIS
					&& now - ScanManager.getInstance().getAppScanTime() < DateUtils.DAY_IN_MILLIS) {
				autoScanPending = true;
				// startAutoScan stores the prompt time first, so further onResume calls within a
				// day do not schedule it again.
				startAutoScan();
			}
		}
	}

	/**
	 * Removes a pending slide-in as well as hiding a visible prompt. autoScanPending is cleared
	 * only when the slide-in starts, so cancelling before then leaves it set.
	 */
	void hidePrompt() {
		if (promptLayout != null) {
			handler.removeCallbacks(showPromptRunnable);
			promptLayout.clearAnimation();
			promptLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Installed on progressView in initViews. Its handler is empty, so progress changes reported
	 * by the view cause nothing here.
	 */
	IProcessChange processChangeListener = new IProcessChange() {

		@Override
		public void onProcessChange(float percent) {

		}
	};

	/**
	 * Binds every view field, then starts the home animations, listeners and EventBus
	 * registration. The order matters. setupAppLockEntrance needs menuLayout and threeMainLayout.
	 * updateSecurityStatus needs progressView, scanLayout, levelImage and rootView.
	 * initShakeAnimators needs the three result icons.
	 */
	public void initViews() {

		progressLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_progress);
		threeMainLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_three_main);
		virusMainLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_main_virus);

		garbageMainLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_main_garbage);
		privacyMainLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_main_privacy);

		virusLayout = (RelativeLayout) contentView.findViewById(R.id.rl_virus);

		garbageLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_garbage);
		privacyLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_privacy);
		mainScanLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_main_scan);
		boxLayout = (RelativeLayout) contentView.findViewById(R.id.rl_box);
		scanLayout = (RelativeLayout) contentView.findViewById(R.id.rl_scan);
		rootView = contentView;
		bottomLayout = (LinearLayout) contentView.findViewById(R.id.rl_bottom);

		topLayout = (RelativeLayout) contentView.findViewById(R.id.rl_top);
		menuLayout = (RelativeLayout) contentView.findViewById(R.id.rl_menu);
		textLayout = (RelativeLayout) contentView.findViewById(R.id.rl_text);
		
		mainTopLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_top);
		scanTopLayout = (RelativeLayout) contentView.findViewById(R.id.rl_scan_top);
		scanBottomLayout = (LinearLayout) contentView.findViewById(R.id.rl_scan_bottom);
		
		titleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_title);
		menuImage = (ImageView) contentView.findViewById(R.id.img_menu);

		toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
		progressView = (ScanProgressView) contentView.findViewById(R.id.my_progress);

		progressView.setiProcessChange(processChangeListener);

		scanText = (TextView) contentView.findViewById(R.id.tv_scan);
		topTitleText = (TextView) contentView.findViewById(R.id.tv_top_tltle);

		boosterImage = (ImageView) contentView.findViewById(R.id.img_booster);

		batteryImage = (ImageView) contentView.findViewById(R.id.img_battery);

		phoneBoostImage = (ImageView) contentView.findViewById(R.id.img_phone_booster);
		cpuImage = (ImageView) contentView.findViewById(R.id.img_cpu);

		phoneBoostText = (TextView) contentView.findViewById(R.id.tv_phone_booster);
		cpuText = (TextView) contentView.findViewById(R.id.tv_cpu);

		themeImage = (ImageView) contentView.findViewById(R.id.img_theme);

		batteryText = (TextView) contentView.findViewById(R.id.tv_battery);
		boosterText = (TextView) contentView.findViewById(R.id.tv_booster);

		titleText = (TextView) contentView.findViewById(R.id.tv_title);
		messageText = (TextView) contentView.findViewById(R.id.tv_message);

		batteryLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_battery);
		boosterLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_booster);

		cpuView = contentView.findViewById(R.id.rl_cpu);
		phoneBoostView = contentView.findViewById(R.id.rl_phone_booster);

		backView = contentView.findViewById(R.id.rl_back);

		// The three result columns start dimmed at 0.2; each is raised to 1 as its scan result
		// arrives.
		virusMainLayout.setAlpha(0.2f);
		garbageMainLayout.setAlpha(0.2f);
		privacyMainLayout.setAlpha(0.2f);
		messageText.setAlpha(0.4f);
		titleText.setAlpha(0.8f);

		progressImage = (ImageView) contentView.findViewById(R.id.img_progress);

		virusImage = (ImageView) contentView.findViewById(R.id.img_virus);
		privateImage = (ImageView) contentView.findViewById(R.id.img_private);
		garbageImage = (ImageView) contentView.findViewById(R.id.img_garbage);

		virusText = (TextView) contentView.findViewById(R.id.tv_virus);
		privateText = (TextView) contentView.findViewById(R.id.tv_private);
		garbageText = (TextView) contentView.findViewById(R.id.tv_garbage);
		
		rippleImage = (ImageView) contentView.findViewById(R.id.img_ripple);
		levelImage = (ImageView) contentView.findViewById(R.id.img_level);
		progressText = (TextView) contentView.findViewById(R.id.tv_progress);
		scanMessageText = (TextView) contentView.findViewById(R.id.tv_scan_message);
		unitText = (TextView) contentView.findViewById(R.id.tv_unit);

		setupExtras();
		setupAppLockEntrance();

		// The prompt starts invisible and appears only through showPromptRunnable.
		promptLayout = (PromptLayout) contentView.findViewById(R.id.ly_prompt);
		promptLayout.setVisibility(View.INVISIBLE);
		
		// Both prompt buttons dismiss it and restore the title and message that the slide-in hid.
		promptLayout.setIPromptCallBack(new PromptLayout.IPromptCallBack() {
			
			@Override
			public void onButtonClick() {
				hidePrompt();
				messageText.clearAnimation();
				titleLayout.clearAnimation();
				messageText.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onActionClick() {
				hidePrompt();
				messageText.clearAnimation();
				titleLayout.clearAnimation();
				messageText.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
				// The action goes to listener.jumpToPayResult when usage-stats access is granted,
				// and to the usage settings otherwise.
				if(DeviceUtils.hasUsageStats(activity)){
					listener.jumpToPayResult(false);
				} else {
					listener.jumpToUsageSetting(false);
				}

			}
		});

		animateStep(1200, 1);

		// Starts the self-reposting pulse on handler, first running two seconds from now.
		startPulseAnimation();

		bindClickListeners();

		// Sets the first level; because firstLevelChange is still true, the background is painted
		// at once.
		updateSecurityStatus();

		initShakeAnimators();

		// Registers this fragment with EventBus. onDestroy unregisters it, and the onEventMainThread
		// methods receive the events.
		EventBus.getDefault().register(this);

		Log.e("Language",DeviceUtils.getLanguage(activity));
		adjustLayoutForScreen();
		setupLater();

		// Adjusts text sizes by language. es, it, pt and de use scan_text_size. ru uses
		// scan_text_size_two plus scan_message_size on the message. ja changes only the message
		// size. sk uses scan_text_size_two. Other languages keep the layout's sizes.
		if (DeviceUtils.getLanguage(activity).equals("es") || DeviceUtils.getLanguage(activity).equals("it")) {
			scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size));
		} else if (DeviceUtils.getLanguage(activity).equals("pt")) {
			scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.scan_text_size));
		} else if (DeviceUtils.getLanguage(activity).equals("de")) {
			scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.scan_text_size));
		} else if (DeviceUtils.getLanguage(activity).equals("ru")) {
			scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.scan_text_size_two));
			if(scanMessageText!=null)
			scanMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.scan_message_size));
		} else if (DeviceUtils.getLanguage(activity).equals("ja")) {
			if(scanMessageText!=null)
			scanMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.scan_message_size));
		} else if (DeviceUtils.getLanguage(activity).equals("sk")) {
			scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.scan_text_size_two));
		}  else if (DeviceUtils.getLanguage(activity).equals("es") || DeviceUtils.getLanguage(activity).equals("pt")) {
			scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.scan_message_size));
		}
		
	}

	/**
	 * Stores the prompt time now and shows the prompt one second later; hidePrompt removes the
	 * runnable if it is called sooner.
	 */
	private void startAutoScan() {
		ScanManager.getInstance().saveMainPayTipsTime();
		handler.postDelayed(showPromptRunnable, 1000);
	}

	/**
	 * Slides the prompt in from one parent width to the left over 500 ms, and fill-after keeps it
	 * in its final place. The prompt first receives the current securityLevel so it matches the
	 * background.
	 */
	Runnable showPromptRunnable = new Runnable() {
		@Override
		public void run() {
			// promptLayout is nulled in onDestroy, so a run after destruction does nothing.
			if(promptLayout!=null) {
				if (promptLayout != null) {
					promptLayout.setSecurityLevel(securityLevel);
				}

				TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,-1.0f,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
				translate.setDuration(500);
				translate.setFillAfter(true);
				translate.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						promptLayout.setVisibility(View.VISIBLE);
						// Pending ends as soon as the prompt is on screen.
						autoScanPending = false;
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Title and message are hidden only once the prompt has fully arrived. The
						// prompt's buttons and startScan show them again.
						messageText.clearAnimation();
						titleLayout.clearAnimation();
						titleLayout.setVisibility(View.INVISIBLE);
						messageText.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				promptLayout.startAnimation(translate);
			}
		}
	};

	/**
	 * Changes layout in one case only. A display exactly 1440 px wide that DeviceUtils reports as
	 * tall gives the scan area a 100 px top margin; any other size is only logged.
	 */
	public void adjustLayoutForScreen() {
		WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		float density = getResources().getDisplayMetrics().densityDpi;
		Log.e("eee",width+" "+height+"  "+Build.MODEL+" "+density+"dpi");
		if((1440 == width) && DeviceUtils.isTallScreen(activity)) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainScanLayout.getLayoutParams();
			layoutParams.topMargin = 100;
		    mainScanLayout.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Chooses the headline after each result. count is viruses plus problem flags, and any count
	 * above zero shows danger. PRIVATE and GARBAGE then fall back to the risk map and finally to
	 * an optimizable state. VIRUS with a zero count leaves the text unchanged. isHome is read only
	 * in the GARBAGE case.
	 */
	private void showScanResult(ScanType type, boolean isHome) {
		int count = ScanManager.getInstance().getVirusMap().size()  + ScanManager.getInstance().getProblemFlagCount();
		switch (type) {
		case VIRUS:
			if (count>0) {
				topTitleText.setText(getResources()
						.getText(R.string.message_top_danger));
				showResult(getResources().getText(R.string.message_title_danger).toString(), count + " "
						+ getResources().getText(R.string.message_problems),SecurityLevel.DANGER);
			}
			break;
		case PRIVATE:
			if (count > 0) {
				topTitleText.setText(getResources()
						.getText(R.string.message_top_danger));
				showResult(getResources().getText(R.string.message_title_danger)
						.toString(), count + " "
						+ getResources().getText(R.string.message_problems),SecurityLevel.DANGER);

			} else {
				// count is reused for the risk map size. For example, 0 viruses and 2 risks gives
				// "2" problems at RISK level.
				count = ScanManager.getInstance().getRiskMap().size();
				if (count > 0) {
					topTitleText.setText(getResources()
							.getText(R.string.message_top_Risky));
					showResult(getResources().getText(R.string.message_title_risky)
							.toString(), count + " "
							+ getResources().getText(R.string.message_problems),SecurityLevel.RISK);
				} else {
					topTitleText.setText(getResources()
							.getText(R.string.message_top_optimizable));
					showResult(getResources().getText(
							R.string.message_title_optimizable).toString(),
							getResources().getText(R.string.message_protected)
									.toString(),SecurityLevel.SAFETY);
				}
			}
			break;
		case GARBAGE:
			if (count > 0) {
				topTitleText.setText(getResources()
						.getText(R.string.message_top_danger));
				showResult(getResources().getText(R.string.message_title_danger)
						.toString(), count + " "
						+ getResources().getText(R.string.message_problems),SecurityLevel.DANGER);
			} else {
				count = ScanManager.getInstance().getRiskMap().size();
				if (count > 0) {
					topTitleText.setText(getResources()
							.getText(R.string.message_top_Risky));
					showResult(getResources().getText(R.string.message_title_risky)
							.toString(), count + " "
							+ getResources().getText(R.string.message_problems),SecurityLevel.RISK);
				} else {
					long size = ScanManager.getInstance().getJunkSize();
					// Any non-negative junk size, including 0, shows optimizable; only a negative
					// size reaches the secure text.
					if (size >= 0) {
						topTitleText.setText(getResources()
								.getText(R.string.message_top_optimizable));
						showResult(getResources().getText(
								R.string.message_title_optimizable).toString(),
								getResources().getText(
										R.string.message_protected).toString(),SecurityLevel.SAFETY);
					} else {
						topTitleText.setText(getResources()
								.getText(R.string.message_top_secure));
						showResult(getResources().getText(
								R.string.message_title_secure).toString(),
								getResources().getText(
										R.string.message_protected).toString(),SecurityLevel.SAFETY);
					}
				}
			}

			// Saves LAST_SCAN_TIME again when the final result is shown on the home screen.
			if (isHome) {
				SettingsPrefs.getInstance().putLong3("LAST_SCAN_TIME",
						System.currentTimeMillis());
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Animates the icon's scale back to 1 with the animator's default duration, while alpha jumps
	 * to 1 at once.
	 */
	public void resetIconScale(ImageView icon) {
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1.0f);
	
		icon.setAlpha(1.0f);
		scaleX.start();
		scaleY.start();
	}

	/**
	 * Every headline change goes through here so the texts and the level colour stay in step.
	 */
	private void showResult(String title, String message,SecurityLevel level) {
		titleText.setText(title);
		messageText.setText(message);

		setSecurityLevel(level);
		logMessage("changeLevel:" + level);
		
	}

	/**
	 * Builds the home headline from saved state, not from a live scan. The checks run in order:
	 * first scan; a saved DANGER level; scan age (never, at least a day, at least 12 hours); the
	 * saved RISK or OPTIMIZABLE level; otherwise secure. For example, a non-danger result 13 hours
	 * old shows the 12-hour text at RISK, whatever level was saved.
	 */
	public void updateSecurityStatus() {
		if (SettingsPrefs.getInstance().isFirstScan()) {
			showResult(getResources().getText(R.string.message_title_risky).toString(),
					getResources().getText(R.string.message_never).toString(),SecurityLevel.RISK);
		} else {
			long lastScanTime = SettingsPrefs.getInstance().getLong(
					"LAST_SCAN_TIME", Long.valueOf(0L));
			
			// The saved level is text, so it is compared with the enum's string form.
			if (ScanManager.getInstance().getLastSecurityLevel().equals(SecurityLevel.DANGER+"")
					) {

				// More than one problem takes the plural text; 0 and 1 both use the singular.
				if (ScanManager.getInstance().getProblemCount() > 1) {
					showResult(getResources().getText(R.string.message_title_danger)
							.toString(),
							ScanManager.getInstance().getProblemCount() + " "
									+ getResources().getText(R.string.message_problems),SecurityLevel.DANGER);
				} else {
					showResult(getResources().getText(R.string.message_title_danger)
							.toString(),
							ScanManager.getInstance().getProblemCount() + " "
									+ getResources().getText(R.string.message_problem),SecurityLevel.DANGER);
				}
			} else {
				// A zero means the key was never written, since 0 is the default passed to
				// getLong.
				if (lastScanTime == 0) {
					showResult(getResources().getText(R.string.message_title_risky)
							.toString(),
							getResources().getText(R.string.message_never)
									.toString(),SecurityLevel.RISK);
				} else if ((System.currentTimeMillis() - lastScanTime) >= DateUtils.DAY_IN_MILLIS) {
					showResult(
							getResources().getText(R.string.message_title_risky)
									.toString(),
							getResources().getText(R.string.message_day)
									.toString(),SecurityLevel.RISK);
				} else if ((System.currentTimeMillis() - lastScanTime) >= DateUtils.HOUR_IN_MILLIS*12) {
					showResult(getResources().getText(R.string.message_title_risky)
							.toString(),
							getResources().getText(R.string.message_tiem_12)
									.toString(),SecurityLevel.RISK);
				} else {
					if (ScanManager.getInstance().getLastSecurityLevel().equals(SecurityLevel.RISK+"")) {
						if (ScanManager.getInstance().getProblemCount() > 1) {
							showResult(getResources().getText(R.string.message_title_risky)
									.toString(),
									ScanManager.getInstance().getProblemCount()
											+ " "
											+ getResources().getText(
													R.string.message_problems),SecurityLevel.RISK);
						} else {
							showResult(getResources().getText(R.string.message_title_risky)
									.toString(),
									ScanManager.getInstance().getProblemCount()
											+ " "
											+ getResources().getText(
													R.string.message_problem),SecurityLevel.RISK);
						}
					} else if (ScanManager.getInstance().getLastSecurityLevel().equals(SecurityLevel.OPTIMIZABLE+"")) {

						// OPTIMIZABLE is shown with the SAFETY level, because setSecurityLevel
						// handles only SAFETY, RISK and DANGER.
						showResult(getResources().getText(R.string.message_title_optimizable)
								.toString(),
								getResources().getText(R.string.message_protected).toString(),
								SecurityLevel.SAFETY);

					} else {
						showResult(getResources().getText(R.string.message_title_secure)
								.toString(),
								getResources().getText(R.string.message_protected).toString(),
								SecurityLevel.SAFETY);
					}
				}
			}
		}
	}

	/**
	 * The level currently shown. It starts at RISK and is replaced near the end of
	 * setSecurityLevel, so inside that method it still holds the previous level for the colour
	 * fade.
	 */
	public VirusEntity.SecurityLevel securityLevel = SecurityLevel.RISK;

	/**
	 * Applies a level to the scan-circle drawable, the level icon, the progress view, the host
	 * listener and the root background. color1 belongs to the previous level and color2 to the new
	 * one; for example, RISK to DANGER fades from yellow_main to red_main over one second. Any
	 * other level leaves the drawables unchanged and color2 at 0.
	 */
	public void setSecurityLevel(SecurityLevel level) {

		Integer color1;
		Integer color2 = 0;

		// Any previous level other than DANGER or RISK counts as blue.
		if (securityLevel == SecurityLevel.DANGER) {
			color1 = getResources().getColor(
					R.color.red_main);
		}else if (securityLevel == SecurityLevel.RISK) {
			color1 = getResources().getColor(
					R.color.yellow_main);
		}else{
			color1 = getResources().getColor(
					R.color.blue_main);
		} 

		switch (level) {
		case SAFETY:
			scanLayout.setBackgroundResource(R.drawable.scan_blue);
			levelImage.setBackgroundResource(R.drawable.icon_secure);
			color2 = getResources().getColor(
					R.color.blue_main);
			break;
		case RISK:
			scanLayout.setBackgroundResource(R.drawable.scan_yellow);
			// RISK alone also paints the root background directly, before the fade logic below.
			rootView.setBackgroundResource(R.color.yellow_main);
			levelImage.setBackgroundResource(R.drawable.icon_risk);
			
			color2 = getResources().getColor(
					R.color.yellow_main);
			break;
		case DANGER:
			scanLayout.setBackgroundResource(R.drawable.scan_red);
			levelImage.setBackgroundResource(R.drawable.icon_danger);
			color2 = getResources().getColor(
					R.color.red_main);
			break;
		default:
			break;
		}

		securityLevel = level;
		progressView.setSecurityLevel(level);

		listener.onScanLevelChange(level);

		// The first call paints color2 straight away, since there is no earlier colour on screen.
		if (firstLevelChange) {
			rootView.setBackgroundColor(color2);
			firstLevelChange = false;
		} else {
			ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), color1, color2);
			// The fade runs only when the two colours differ; RISK to RISK, for example, leaves
			// the background as it is.
			if (-color1.intValue() != -color2.intValue()) {
				colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animator) {

						// Each frame updates the root, the host through changeColor and the
						// progress view, so all three share one colour.
						rootView.setBackgroundColor((Integer) animator
								.getAnimatedValue());
						listener.changeColor((Integer) animator
								.getAnimatedValue());
						progressView.setCustomColor((Integer) animator
								.getAnimatedValue());
						progressView.invalidate();
					}

				});
				colorAnimation.setDuration(1000);
				colorAnimation.start();
			}

		}

		// Keeps the prompt's level in step with the background.
		if (promptLayout != null) {
			promptLayout.setSecurityLevel(securityLevel);
		}

	}

	/**
	 * Returns from the scan view to home after a finished scan. It restores the home views and
	 * translations, shows the tabs with recoverTabLayout(true), dismisses the interrupt dialog,
	 * stops the icon animators and rebuilds the headline from the flags onFindGarbage saved.
	 */
	private void onScanComplete() {
		topLayout.setVisibility(View.VISIBLE);
		scanTopLayout.setVisibility(View.GONE);
		scanBottomLayout.setVisibility(View.GONE);
		
		messageText.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		levelImage.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		themeImage.setVisibility(View.VISIBLE);
		
		// startScan moved themeImage and bottomLayout down by translation; zeroing the translation
		// brings them back.
		themeImage.setTranslationY(0);
		
		bottomLayout.setTranslationY(0);
		
		listener.recoverTabLayout(true);
		progressLayout.setVisibility(View.GONE);
		scanLayout.setVisibility(View.VISIBLE);

		if(interruptDialog!=null){
			interruptDialog.dismiss();
		}

		animateStep(1200, 1);
		// initShakeAnimators creates all three animators together, so checking one covers the
		// others.
		if(garbageAnimator!=null)
		{
			garbageAnimator.cancel();
			virusAnimator.cancel();
			privateAnimator.cancel();
		}

		updateSecurityStatus();
	}

	/**
	 * Every click here is routed to onClick and dispatched by view id.
	 */
	private void bindClickListeners() {

		cpuView.setOnClickListener(this);
		phoneBoostView.setOnClickListener(this);
		backView.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		boosterLayout.setOnClickListener(this);
		batteryLayout.setOnClickListener(this);
		menuLayout.setOnClickListener(this);
	}

	public void setupExtras() {

	}

	/**
	 * Builds the three icon animators from the shake_width dimension with the values 100, 0,
	 * width, -width and 0. The stage listener starts and cancels them during a scan.
	 */
	public void initShakeAnimators() {
		int width = (int) getResources().getDimension(R.dimen.shake_width);
		virusAnimator = AnimatorUtils.createLoopAnimator(virusImage, 100,
				0, width, -width, 0);
		privateAnimator = AnimatorUtils.createLoopAnimator(privateImage, 100,
				0, width, -width, 0);
		garbageAnimator = AnimatorUtils.createLoopAnimator(garbageImage, 100,
				0, width, -width, 0);
	}

	public void animateStep(int duration, float scale) {

	}

	/**
	 * Fades the three result columns out over 300 ms, then opens the result screen and restores
	 * home. A cancelled fade runs neither step.
	 */
	public void finishScanAnimation() {

		ObjectAnimator alpha = ObjectAnimator.ofFloat(threeMainLayout, "alpha", 1f, 0f);
		alpha.setDuration(300);
		alpha.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The result screen is requested first; the home views are then restored behind
				// it.
				listener.openResultActivity();
				onScanComplete();

			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		alpha.start();
	}

	/**
	 * Reveals a result in two phases. The icon grows to 1.3, shrinks to 0.5 and fades to 0.2 over
	 * 400 ms; when that ends, the number text fades from 0.2 to 1. The caller's listener is
	 * attached to the text phase, so its onAnimationStart runs only after the icon phase ends, and
	 * never if the icon phase is cancelled.
	 */
	public void animateFoundResult(ImageView image, TextView text,
			AnimatorListener listener) {
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(image, "scaleX",
				1f, 1.3f, 0.5f);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(image, "scaleY",
				1f, 1.3f, 0.5f);
		ObjectAnimator animatorAlpha = ObjectAnimator
				.ofFloat(image, "alpha", 1f, 0.2f);
		animatorX.setDuration(400);
		animatorY.setDuration(400);
		animatorAlpha.setDuration(400);
		
		final AnimatorSet animatorSetIcon = new AnimatorSet();
		animatorSetIcon.play(animatorX).with(animatorY).with(animatorAlpha);
		
		ObjectAnimator animatorTextAlpha = ObjectAnimator.ofFloat(text, "alpha", 0.2f, 1f);
		animatorAlpha.setDuration(400);
		final AnimatorSet animatorSetText = new AnimatorSet();
		animatorSetText.play(animatorTextAlpha);
		animatorSetText.addListener(listener);

		animatorSetIcon.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				animatorSetText.start();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});

		animatorSetIcon.start();

	}

	/**
	 * Brings the three columns back to full opacity after finishScanAnimation has faded them.
	 */
	private void resetAlpha() {

		threeMainLayout.setAlpha(1);
	}

	/**
	 * Starts the pulse set and reposts itself, so after startPulseAnimation it runs every two
	 * seconds on handler.
	 */
	Runnable pulseRunnable  = new Runnable() {

		@Override
		public void run() {
			pulseAnimatorSet.start();
			handler.postDelayed(pulseRunnable, 2000);
		}
	};

	/**
	 * Also clears scanning, so isIdle turns true once progress reaches 94, before the garbage
	 * result arrives.
	 */
	public void fadeOutProgress() {
		scanning = false;
		ObjectAnimator alpha = ObjectAnimator.ofFloat(progressImage, "alpha", 1f, 0f);
		alpha.setDuration(800);
		alpha.start();
	}

	/**
	 * The pulse set animates scanLayout's scale over 1.2 s; the first run comes two seconds after
	 * this call.
	 */
	public void startPulseAnimation() {
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(scanLayout, "scaleX",
				1.0f, 1.0f, 1.0f, 1.0f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(scanLayout, "scaleY",
				1.0f, 1.0f, 1.0f, 1.0f, 1f);
		scaleX.setDuration(1200);
		scaleY.setDuration(1200);

		pulseAnimatorSet = new AnimatorSet();
		pulseAnimatorSet.play(scaleX).with(scaleY);
		handler.postDelayed(pulseRunnable, 2000);
	}

	/**
	 * Scan-in-progress flag, read by isIdle, autoScanIfDue and showAppLockTip.
	 */
	boolean scanning = false;

	/**
	 * Switches home to the scan view and starts the engine through a chain of animations. The
	 * circle waits 300 ms, then fades and shrinks for 300 ms. That end shows progressLayout, hides
	 * scanLayout and runs the grow set, whose end calls ScanManager.startScan. So the engine
	 * starts about a second after the tap. Meanwhile the toolbar slides out and back with the scan
	 * header, and the bottom bar and theme image slide down.
	 */
	public void startScan() {
		scanning = true;
        // Recorded so autoScanIfDue can tell whether a scan happened within the last day.
        ScanManager.getInstance().saveAppScanTime();

        // A new report for each run; onFindVirus, onFindPrivate and onFindGarbage fill it in.
        scanInfo = new ScanInfo();

        if(SettingsPrefs.getInstance().isFirstScan()){
            scanInfo.setIsFirstScan("1");
        }else{
            scanInfo.setIsFirstScan("0");
        }

		scanStartTime = System.currentTimeMillis();

		if(scanMessageText!=null) {
			scanMessageText.setText(getResources().getText(R.string.message_scanning_risks));
		}

		// The virus column is lit first because its result is awaited first; the other two are
		// dimmed.
		virusMainLayout.setAlpha(1f);

		garbageMainLayout.setAlpha(0.2f);
		privacyMainLayout.setAlpha(0.2f);

		// Clears the highlighted backgrounds left by the previous run.
		virusLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
		garbageLayout.setBackgroundResource(R.drawable.bg_scan_bottom);
		privacyLayout.setBackgroundResource(R.drawable.bg_scan_bottom);

		// Moves the toolbar up by its own height.
		TranslateAnimation hideToolbarAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);

		// The bottom bar moves down by the theme image height plus the main_menu_height dimension;
		// a theme image not yet measured adds 0.
		ObjectAnimator hideBottomAnimation = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, themeImage.getHeight()+(int) getResources().getDimension(
				R.dimen.main_menu_height));
		hideBottomAnimation.setDuration(300);

		final TranslateAnimation showToolbarAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);


		final TranslateAnimation scanBottomAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);

		ObjectAnimator ThemeAnimation = ObjectAnimator.ofFloat(themeImage, "translationY", 0, themeImage.getHeight()+(int) getResources().getDimension(
				R.dimen.main_margin_bottom));
		ThemeAnimation.setDuration(300);
	ThemeAnimation.start();
		listener.startScanAnimation();
		
		hidePrompt();
		
		messageText.clearAnimation();
		titleLayout.clearAnimation();
		messageText.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
		
		// Hidden so the app-lock tip does not cover the scan view.
		applockTipText.setVisibility(View.INVISIBLE);
		
		// Every scale value is 1, so this 300 ms animation only delays the shrink set that its end
		// listener starts.
		ScaleAnimation scaleAnimationDown = new ScaleAnimation(1,1,1,1,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		final AlphaAnimation alphaAnimationUp = new AlphaAnimation(1,0);
		final ScaleAnimation scaleAnimationUp = new ScaleAnimation(1, 0.5f, 1, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		// true makes the fade and the shrink share one interpolator.
		final AnimationSet animationSet = new AnimationSet(true);
		alphaAnimationUp.setDuration(300);
		scaleAnimationUp.setDuration(300);
		scaleAnimationDown.setDuration(300);
		animationSet.addAnimation(alphaAnimationUp);
		animationSet.addAnimation(scaleAnimationUp);
		
		
		
		
		hideToolbarAnimation.setDuration(300);
		// Fill-after keeps the toolbar off screen until showToolbarAnimation replaces this
		// animation.
		hideToolbarAnimation.setFillAfter(true);
		hideBottomAnimation.setDuration(300);
		showToolbarAnimation.setDuration(300);
		scanBottomAnimation.setDuration(300);
		toolbar.startAnimation(hideToolbarAnimation);
		scanLayout.startAnimation(scaleAnimationDown);
		// Not clickable during the transition, so a second tap cannot start another scan.
		// Clickability is restored once the circle is hidden.
		scanLayout.setClickable(false);
		progressImage.setAlpha(0f);
		ObjectAnimator objectAnimatorUp = ObjectAnimator.ofFloat(progressLayout, "alpha", 0.6f, 1f);
		objectAnimatorUp.setDuration(200);

		ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(progressLayout, "scaleX", 1.3f, 1f);
	    ObjectAnimator	objectAnimatorY = ObjectAnimator.ofFloat(progressLayout, "scaleY", 1.3f, 1f);
		hideBottomAnimation.start();
		objectAnimatorX.setDuration(300);
		objectAnimatorY.setDuration(300);
		
		ObjectAnimator objectAnimatorAlphaText = ObjectAnimator.ofFloat(textLayout, "alpha", 0f, 1f);
		objectAnimatorAlphaText.setDuration(400);
		final AnimatorSet animatorSetUp = new AnimatorSet();
		animatorSetUp.play(objectAnimatorX).with(objectAnimatorY).with(objectAnimatorUp).with(objectAnimatorAlphaText);
		
		scaleAnimationDown.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				scanLayout.startAnimation(animationSet);
			}
		});
		
		animatorSetUp.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
				
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				
				// The engine starts only after the progress view has grown in, so the first
				// progress callback finds the scan views in place.
				ScanManager.getInstance().startScan(stageChangeListener);
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(progressImage, "alpha", 0.0f, 1f);
				objectAnimator.setDuration(1000);
				objectAnimator.start();

			}

			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});

		animationSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				
				// From here on scanLayout is GONE. handleBack and the garbage end listener use
				// that state to tell that the scan view is up.
				progressLayout.setVisibility(View.VISIBLE);
				scanLayout.setVisibility(View.GONE);
				scanLayout.setClickable(true);

				animateStep(800, 1.125f);

				animatorSetUp.start();
			}
		});
	

		hideToolbarAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The header swap happens while the toolbar is out of view.
				topLayout.setVisibility(View.GONE);
				scanTopLayout.setVisibility(View.VISIBLE);
				scanBottomLayout.setVisibility(View.VISIBLE);
				themeImage.setVisibility(View.GONE);
				messageText.setVisibility(View.GONE);
				titleText.setVisibility(View.GONE);
				levelImage.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);

				toolbar.startAnimation(showToolbarAnimation);
				scanBottomLayout.startAnimation(scanBottomAnimation);
			
				// Clears the counters from the previous run and shows the icons again for the icon
				// animators.
				garbageText.setText("0");
				privateText.setText("0");
				virusText.setText("0");
				garbageText.setVisibility(View.GONE);
				privateText.setVisibility(View.GONE);
				virusText.setVisibility(View.GONE);
				unitText.setVisibility(View.GONE);
				garbageImage.setVisibility(View.VISIBLE);
				virusImage.setVisibility(View.VISIBLE);
				privateImage.setVisibility(View.VISIBLE);

				topTitleText.setText(getResources().getText(R.string.message_top_scanning));
			
			}
		});
		// The spinner turns 360 degrees every 600 ms at a linear rate with no end; in this class
		// only onFindGarbage cancels it.
		rotationAnimator = ObjectAnimator.ofFloat(progressImage, "rotation",0f, 360f);
		rotationAnimator.setDuration(600);
		rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
		rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
		rotationAnimator.setInterpolator(new LinearInterpolator());
		rotationAnimator.start();
	}
	
	/**
	 * Abandons a scan. It restores the same views as onScanComplete but uses
	 * recoverTabLayout(false), stops the engine with stopScan(true) and leaves the headline
	 * unchanged.
	 */
	public void resetToHome() {
		scanning = false;
		topLayout.setVisibility(View.VISIBLE);
		scanTopLayout.setVisibility(View.GONE);
		scanBottomLayout.setVisibility(View.GONE);
		themeImage.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		levelImage.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		scanLayout.setVisibility(View.VISIBLE);
		
		themeImage.setTranslationY(0);
		
		bottomLayout.setTranslationY(0);
		
		listener.recoverTabLayout(false);
		ScanManager.getInstance().stopScan(true);

		animateStep(1200, 1);
		if(garbageAnimator!=null)
		{
			garbageAnimator.cancel();
			virusAnimator.cancel();
			privateAnimator.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_back:

			showInterruptDialog();
			break;

		case R.id.rl_scan:

			startScan();
			// Each button reports a fixed code: 0 scan, 1 booster, 2 battery, 4 phone boost, 5
			// CPU, 6 app lock.
			MainEvents.reportMainClick("0");
			break;
			case R.id.rl_menu:
				MainEvents.reportMainClick("6");
				Intent it = new Intent(activity, AppLockerActivity.class);
				it.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeApplockEntrance);
				startActivity(it);
			break;

		case R.id.rl_booster:
			MainEvents.reportMainClick("1");
			// Without junk, the result page opens directly with 0 space cleaned and no transition
			// animation.
			boolean hasJunk = JunkCleanManager.getInstance().hasJunk();
			if (hasJunk) {
				Intent intent = new Intent(activity,CleanActivity.class);
				intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
				startActivity(intent);
			} else {
				Intent intent = new Intent(activity,ResultSafetyActivity.class);
				intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
				intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
				intent.putExtra(Constant.ProcessKey.Booster.CleanSpace,0);
			
				startActivity(intent);
				activity.overridePendingTransition(0, 0);
			}

			
			break;

		case R.id.rl_cpu:
			MainEvents.reportMainClick("5");
			// 300000 ms is five minutes. For example, a last cooling 4 minutes ago shows the
			// result page with the current temperature and no drop. A missing time reads as 0 and
			// opens the cooler.
			if((System.currentTimeMillis() - SettingsPrefs.getInstance().getLong("CPU_COOLER_LAST_TIME", Long.valueOf(0L)))>300000L) {
				Intent cpuintent = new Intent(activity,CpuCoolActivity.class);
				cpuintent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
				startActivity(cpuintent);
			}else{
				Intent intent = new Intent(activity,ResultSafetyActivity.class);
				intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
				intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
				intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature,ThermalReader.getTemperature());
				intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature,0);
				intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);

				startActivity(intent);
				activity.overridePendingTransition(0,0);
			}
			break;

		case R.id.rl_phone_booster:
			MainEvents.reportMainClick("4");
			// The same five-minute rule as CPU, keyed on PHONE_BOOST_LAST_TIME, with zero space
			// and memory on the result page.
			if((System.currentTimeMillis() - SettingsPrefs.getInstance().getLong("PHONE_BOOST_LAST_TIME", Long.valueOf(0L)))>300000L) {
				Intent phoneintent = new Intent(activity,PhoneBoostActivity.class);
				phoneintent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
				startActivity(phoneintent);
			}else{
				Intent intent = new Intent(activity,ResultSafetyActivity.class);
				intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
				intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
				intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace,0);
				intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory,0);

				startActivity(intent);
				activity.overridePendingTransition(0, 0);
			}
			break;

		case R.id.rl_battery:
			MainEvents.reportMainClick("2");
			Intent batIntent = new Intent(activity,
					BatteryScanActivity.class);
			// Tagged with the sidebar source, unlike the other home buttons.
			batIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
			startActivity(batIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Replaces the menu image with an app-lock icon centred in menuLayout. It also adds a white 12
	 * sp tip bubble below the toolbar at the right edge of threeMainLayout. The tip starts
	 * invisible; showAppLockTip shows it, and startScan and onPause hide it.
	 */
	private void setupAppLockEntrance() {

		menuImage.setVisibility(View.GONE);

		ImageView applockIcon = new ImageView(activity);
		applockIcon.setBackgroundResource(R.drawable.ic_home_applock);

		LayoutParams applockLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		applockLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		applockLayoutParams.rightMargin = (int) activity.getResources().getDimension(
				R.dimen.main_applock_entrance_margin);
		applockIcon.setLayoutParams(applockLayoutParams);

		menuLayout.addView(applockIcon);

		applockTipText = new TextView(activity);
		applockTipText.setGravity(Gravity.CENTER);
		applockTipText.setText(activity.getString(R.string.main_applock_tips));
		applockTipText.setBackgroundResource(R.drawable.ic_tip_applock);
		applockTipText.setTextSize(12f);
		applockTipText.setTextColor(Color.WHITE);
		applockTipText.setVisibility(View.INVISIBLE);

		int padding = (int) activity.getResources().getDimension(
				R.dimen.main_applock_tips_padding);
		int rightMargin = (int) activity.getResources().getDimension(
				R.dimen.main_applock_tips_margin_right);
		int topMargin = (int) activity.getResources().getDimension(
				R.dimen.main_applock_tips_margin_top);

		LayoutParams appLockTipsLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		applockTipText.setPadding(padding, padding, padding, padding);
		appLockTipsLayoutParam.addRule(RelativeLayout.BELOW,R.id.toolbar);
		appLockTipsLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		appLockTipsLayoutParam.setMargins(0,topMargin,rightMargin,0);
		applockTipText.setLayoutParams(appLockTipsLayoutParam);

		// Created here so applockTipText is set before onResume, onPause and startScan read it.
		threeMainLayout.addView(applockTipText);

	}

	@Override
	public void onStart() {
		ExLogs.d("MainFragment", 2, "main activity:onstart :" + MyApp.getInstance().isFirstLaunch());
		checkAppState();

		super.onStart();
	}

	@Override
	public void onStop() {
		ExLogs.d("MainFragment", 2, "main activity:onStop");
		super.onStop();
	}

	private void checkAppState() {

		if(MyApp.getInstance().isFirstLaunch()){
        }
	}

	/**
	 * Returns the list itself; nothing in this class adds to it.
	 */
	@Override
	public List<View> getFloatViews() {
		return floatViews;
	}

	private List<View> floatViews = new ArrayList<View>();

	/**
	 * Looks the ripple view up again if initViews has not run yet; this relies on contentView from
	 * onCreateView.
	 */
	@Override
	public View getRipple() {
		if (rippleImage == null) {
			rippleImage = (ImageView) contentView.findViewById(R.id.img_ripple);
		}
		return rippleImage;
	}

	/**
	 * Rebuilds the headline from saved state when a HandleDatas event arrives.
	 */
	public void onEventMainThread(ScanResultEvent.HandleDatas handlefileData) {

		updateSecurityStatus();

	}

	/**
	 * Restores the columns' opacity when a ProcessFinishedChangeBackground event arrives.
	 */
	public void onEventMainThread(ScanResultEvent.ProcessFinishedChangeBackground backgroundEvent) {

		resetAlpha();
	}

	@Override
	public void onDestroy() {
		// Nulled before unregistering, so a pending showPromptRunnable or a late setSecurityLevel
		// skips the prompt.
		promptLayout = null;
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Consumes only the back key, and only while scanLayout is GONE, that is, while the scan view
	 * is up. In that case it shows the interrupt dialog. Otherwise it returns false so the host
	 * handles back.
	 */
	public boolean handleBack(int keyCode) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (scanLayout != null && scanLayout.getVisibility() == View.GONE) {
				showInterruptDialog();
				result = true;
			}

			break;

		default:
			break;
		}
		return result;
	}

	/**
	 * Clears scanning before the user answers. Continue does nothing more; Cancel reports the
	 * event and goes home through resetToHome. The dialog is built once, and its click listener is
	 * set again on each show. A call while it is already showing only clears the flag.
	 */
	private void showInterruptDialog() {

		scanning = false;
				if(interruptDialog == null){
					interruptDialog = new InterruptDialog(activity);
				}
				if(!interruptDialog.isShowing()){
					MainEvents.reportScanBack();
						interruptDialog.setClickListener(new InterruptDialog.InterruptClickInterface() {
							@Override
							public void onContinue() {
							}

							@Override
							public void cancel() {
								MainEvents.reportScanDialogBack();
								resetToHome();
							}
						}).show();
				}

	}

	/**
	 * Hides the tip whenever the screen leaves the foreground; onResume may show it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		applockTipText.setVisibility(View.INVISIBLE);
	}

	private void setupLater() {
	}

	/**
	 * Shows the tip only when the fragment is idle, no prompt is pending or visible, and
	 * DeviceUtils allows it. Each showing adds one to the stored count (for example, 2 becomes 3)
	 * and stores the current time.
	 */
	private void showAppLockTip() {
		if (!scanning && !autoScanPending && DeviceUtils.shouldShowAppLockTip(activity)) {
			if (promptLayout.getVisibility() != View.VISIBLE) {
				applockTipText.setVisibility(View.VISIBLE);

				SettingsPrefs prefs = SettingsPrefs.getInstance();
				int count = prefs.getHomeAppLockTipsShowCount() + 1;
				prefs.setHomeAppLockTipsShowCount(count);
				prefs.setHomeAppLockTipsLastShowTime(System.currentTimeMillis());
			}
		}
	}


}
