/*
 * Runs a battery scan screen: a vertical scanner sweep plays over a battery image while
 * BatteryHelper.scanApps collects package names, and the sweep's end chooses the next step. If no
 * packages were found, it goes straight to ResultSafetyActivity. Otherwise it reveals a grid of
 * app icons and a clean button. The sweep's update listener sets clip levels and, at set
 * fractions, starts a Timer whose ticks go through the main-thread handler to fill or drain the
 * battery background. A clean click runs BatteryHelper.clean, slides the icons away and ticks the
 * progress button to 1 before launching the result screen. The flags isShowing, isDismissing,
 * isScanning, isDealing and isFinish are shared between these callbacks, and dismiss() tears down
 * the timers and the sweep on every exit path.
 */
package com.mob.expedite.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.mob.expedite.LibConstants;
import com.mob.expedite.R;
import com.mob.expedite.analyse.jasonbean.ScanInfoBean;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.event.ScanResultEvent;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.view.BatteryGridManager;
import com.mob.expedite.view.ProgressButton;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.scan.BatteryEvents;
import app.scan.AppManager;
import app.scan.BatteryHelper;
import app.scan.BatteryStatusManager;
import app.scan.CleanOperation;
import app.scan.ProcessInfo2;
import app.scan.ScanTransferDialog;
import app.scan.DeviceUtils;
import app.scan.EventDispatcher;
import app.scan.Logger3;
import app.scan.LoggerFactory3;
import app.scan.Analytics2;
import app.scan.AppIconLoader;
import app.scan.PrefsUtil;

public class BatteryScanActivity extends BaseScanActivity implements View.OnClickListener {
    private static
    final Logger3 mLog = LoggerFactory3.getLogger("BatteryScanActivity");

    /**
     * Package names found by the scan, filled in the scanApps callback. If it is still empty when
     * the sweep ends, the nothing-found path (enterFinal) runs instead of the result grid.
     */
    private List<String> mPkg;

    private View viewMain;
    private View viewHead;
    private View viewLine;
    private View viewBtn;
    private View viewOne;
    private View viewTwo;
    private View viewRecycler;
    private View viewScan;

    /**
     * Treated as a fraction of full charge: setBatteryVol multiplies it by 10000 for a
     * ClipDrawable level, so 0.40 would clip at 4000.
     */
    private float mBatteryVol = 0.40f;

    /**
     * Grid column count, used by the layout manager and by the row and column arithmetic in
     * recycle and removeAnimation.
     */
    private final int columNum = 5;

    /**
     * Replaced by a new list in initData; the adapter reads it live, and its size sets the clean
     * progress step.
     */
    private List<AppInfo> mApps = new ArrayList<>();

    private BatteryScanAdapters mAdapter = null;

    private View scanView = null;
    private View backView = null;

    private ImageView batteryImg = null;
    private ImageView batteryBg = null;
    private View viewAni = null;
    ObjectAnimator animator;
    /**
     * Sweep geometry in pixels, loaded by initConfig before startAni builds the animator from it.
     */
    private float headDimen = 0f;
    private float footDimen = 0f;
    private float aniViewDimen = 0f;
    private float coverHeight = 0f;
    private float minHeight = 0f;
    private float wholeHeight = 0f;

    private int bgHeight = 0;
    /**
     * Previous sweep value; comparing against it gives the direction, type 0 while the value grows
     * and 1 while it shrinks.
     */
    private float last = 0;
    private int type = 0;
    /**
     * Each flag lets a fill or drain Timer start at most once per threshold crossing; the handler
     * clears it when that timer stops.
     */
    private boolean isShowing = false;
    private boolean isDismissing = false;

    /**
     * Cycles 1, 2, 3, 1 to show one, two or three dots.
     */
    private int currIndex = 1;

    private boolean isScanning = false;
    private boolean isFinish = false;
    private boolean isScanOk = false;
    private boolean isDealing = false;

    private TextView mTvDot;
    private TextView mTvNum;
    private TextView mTvHour;
    private TextView mTvMin;
    private View mTvTime;

    private ImageView mImgBattery;
    private ClipDrawable mBatteryClip;

    private RecyclerView appView;

    private ProgressButton mCleanBtn;
    private Toolbar toolbar;

    private BatteryGridManager gridManager;
    TimerTask updateTask = null;
    Timer timer;

    private ClipDrawable clipBg;
    private ClipDrawable clipImg;

    SpringSystem mSpringSystem = SpringSystem.create();
    Timer scanTimer;

    TimerTask timerTask;
    float gap = 50f;

    /**
     * Re-posts itself every 300 ms only while isScanning is true, so the dot loop ends on its own
     * once the sweep's onAnimationEnd clears the flag.
     */
    Runnable scanTextChange = new Runnable() {
        @Override
        public void run() {
            if (isScanning) {
                if (currIndex == 1) {
                    mTvDot.setText(".");
                    currIndex = 2;
                } else if (currIndex == 2) {
                    mTvDot.setText("..");
                    currIndex = 3;
                } else if (currIndex == 3) {
                    mTvDot.setText("...");
                    currIndex = 1;
                }
                handler.postDelayed(scanTextChange, 300);
            }
        }
    };

    private void initEventBus() {
        // Paired with the unregister call in onDestroy.
        EventDispatcher.getInstance().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_scan);
        // The scan sweep already starts inside initAni, before initView looks up the head, count
        // and grid views.
        initAni();
        initView();
        initEventBus();
        Analytics2.getInstance().logEvent("app_scan_action", "app_scan_battery");
    }

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's home arrow, is handled as a back press and
        // consumed.
        BatteryEvents.reportBackClick();
        dismiss();
        finishGoBack();
        return true;
    }

    private void initAni() {
        viewAni = (View) findViewById(R.id.battery_scan_ani);
        backView = (View) findViewById(R.id.battery_scan_back);
        scanView = (View) findViewById(R.id.battery_scan);
        batteryBg = (ImageView) findViewById(R.id.battery_img);
        batteryImg = (ImageView) findViewById(R.id.battery_bg);
        // These casts require the layout drawables to be ClipDrawables, whose level runs from 0
        // (hidden) to 10000 (fully shown).
        clipBg = (ClipDrawable) batteryBg.getDrawable();
        clipImg = (ClipDrawable) batteryImg.getDrawable();
        viewOne = findViewById(R.id.battery_dialog_view_1);
        viewTwo = findViewById(R.id.battery_dialog_view_2);
        // The on-screen back control takes the same path as the hardware back key and the toolbar:
        // report, tear down timers, leave.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BatteryEvents.reportBackClick();
                dismiss();
                finishGoBack();
            }
        });
        // Created here so the scan callback and the sweep's end check always have a list, even
        // when the scan is skipped.
        mPkg = new ArrayList<>();
        startAni();

    }

    // mode 0 raises the battery fill level step by step, mode 1 lowers it
    private void startTimer(final int mode) {
        // An existing Timer is reused, but stopTimer nulls it after cancelling, because a
        // cancelled java.util.Timer cannot schedule again.
        if (scanTimer == null) {
            scanTimer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                if (mode == 0) {
                    msg.what = 4659;
                } else if (mode == 1) {
                    msg.what = 4660;
                }

                handler.sendMessage(msg);
            }
        };
        if (scanTimer != null && timerTask != null) {
            // Fires at once and then every 90 ms. A fill goes up 1666 per tick, so from 0 it
            // reaches 9996 after six ticks and clamps to 10000 on the seventh, about 540 ms after
            // the start.
            scanTimer.schedule(timerTask, 0, 90);
        }
    }

    /**
     * Nulls both references so the next startTimer builds a fresh Timer and task.
     */
    private void stopTimer() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    private void initConfig() {
        wholeHeight = getResources().getDimension(R.dimen.battery_scan_ani_height);
        coverHeight = getResources().getDimension(R.dimen.battery_scan_scan_height);
        headDimen = getResources().getDimension(R.dimen.battery_scan_head);
        footDimen = getResources().getDimension(R.dimen.battery_scan_foot);
        minHeight = getResources().getDimension(R.dimen.safe_last_item_margin);
        // The distance that one full battery height maps to; the update listener divides by it.
        // For example, 600 whole, 100 head and 100 foot give 300.
        aniViewDimen = wholeHeight - headDimen - footDimen - 100f;
        gap = 50f;
    }

    /**
     * Plays the result-grid entry: the title line fades in, and the icon grid slides up from 3.5
     * times its own height over 500 ms. Only when that slide ends does the clean button become
     * visible and slide up from 1.4 times its height in 200 ms.
     */
    private void start() {
        ObjectAnimator.ofFloat(viewLine, "alpha", 0.0f, 1.0f).setDuration(500).start();
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                , 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                3.5f, Animation.RELATIVE_TO_SELF, 0);
        TranslateAnimation mTranslateAnimationInfo = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                , 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                1.4f, Animation.RELATIVE_TO_SELF, 0);

        TranslateAnimation mTranslateAnimationBtn = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                , 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                1.4f, Animation.RELATIVE_TO_SELF, 0);

        mTranslateAnimationInfo.setDuration(500);
        mTranslateAnimation.setDuration(500);
        mTranslateAnimationBtn.setDuration(200);

        mTranslateAnimationInfo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation Animation) {
                viewBtn.setVisibility(View.VISIBLE);
                viewBtn.startAnimation(mTranslateAnimationBtn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewRecycler.startAnimation(mTranslateAnimation);
    }

    private void startAni() {
        // Marks the current process type as battery in ScanManager before the sweep starts.
        ScanManager.getInstance().setCurrentProcessType(AppEntity.ProcessType.BATTERY);

        initConfig();
        // Full upward travel of the scan bar, padded by the gap and the minimum height twice over.
        final float travel = aniViewDimen + gap * 2 + minHeight * 2;
        // Goes up and back in each 2000 ms cycle, and repeat count 2 plays three cycles, so the
        // sweep lasts about 6000 ms.
        animator = ObjectAnimator.ofFloat(scanView, "translationY", 0f, (-(minHeight + travel)), 0);
        animator.setRepeatCount(2);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        final float minScale = (footDimen - coverHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Distance travelled, minus the padding, so it is negative near the bottom. For
                // example, with minHeight 10 and gap 50, a value of -200 gives 200 - 20 - 50 =
                // 130.
                float change = Math.abs(Float.parseFloat(animation.getAnimatedValue().toString())) -
                        2 * (minHeight) - gap;

                mLog.debug("battery value: " + change);
                if (change > last) {
                    type = 0;
                } else if (change < last) {
                    type = 1;
                }
                last = change;
                float maxScale = (travel + coverHeight);
                // sc is the fraction of the battery height covered. The fill starts once on the
                // way up, between 0.40 and 0.55, and the drain starts once on the way down,
                // between 0.72 and 0.80. The foreground clip follows sc directly, so sc 0.5 gives
                // level 5000.
                if (0 <= change && change <= maxScale) {
                    float sc = change / aniViewDimen;
                    mLog.debug("百分比：" + sc);
                    if (sc >= 0.4 && sc <= 0.55) {
                        if (type == 0 && !isShowing) {
                            mLog.debug("battery come out value :" + sc);
                            startTimer(type);
                            isShowing = true;
                        }
                    } else {
                        if (!isDismissing && type == 1 && sc < 0.8 && sc >= 0.72) {
                            mLog.debug("battery dismiss value :" + sc);
                            startTimer(type);
                            isDismissing = true;
                        }
                    }
                    int level = (int) (sc * 10000);
                    clipImg.setLevel(level);
                } else if (minScale > change) {
                    clipBg.setLevel(0);
                    clipImg.setLevel(0);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // With repeats, onAnimationStart fires once, so this one sweep owns the single
                // scan and the dot loop.
                long cur = System.currentTimeMillis();
                isScanning = true;
                handler.postDelayed(scanTextChange, 400);
                long dif = cur - PrefsUtil.getLong(BatteryScanActivity.this, "battery_clean_time", 0L);
                // The scan is skipped if a clean happened within LibConstants.refreshInterval,
                // measured from the time stored by onClick. mPkg then stays empty and the sweep
                // ends in enterFinal.
                if (dif >= LibConstants.refreshInterval) {
                    BatteryHelper.scanApps(new BatteryHelper.ScanCallback() {
                        @Override
                        public void onScanned(List<ProcessInfo2> data) {
                            // Packages are appended in the order returned; duplicates are kept,
                            // and each becomes its own grid cell.
                            for (ProcessInfo2 mm : data) {
                                mPkg.add(mm.getPackageName());
                            }

                            initData();
                            isScanOk = mPkg.size() != 0;
                        }
                    });
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops the dot loop, then chooses a screen by whether any package was found.
                isScanning = false;
                if (mPkg == null || mPkg.size() <= 0) {
                    enterFinal();
                } else {
                    enterResult();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Each timer field is nulled after cancelling, so repeated calls from back, onDestroy and the
     * delayed runnables do nothing extra.
     */
    private void dismiss() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
        if (animator != null) {
            // Removing listeners before cancel keeps onAnimationEnd from firing, so leaving early
            // cannot still open a result screen.
            animator.removeAllListeners();
            animator.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ent) {
        // After its own handling, back still falls through to the default key handling in super.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                BatteryEvents.reportBackClick();
                dismiss();
                finishGoBack();
                break;
        }
        return super.onKeyDown(keyCode, ent);
    }

    /**
     * Result path: hides the scanning views, then slides the main panel in from the bottom. That
     * slide's start shows the panel and starts the head and grid animations.
     */
    private void enterResult() {
        viewOne.setVisibility(View.GONE);
        viewTwo.setVisibility(View.GONE);
        viewScan.setBackgroundDrawable(this.getResources().getDrawable(R.color.blue_main));

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_open_from_bottom);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        viewMain.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewMain.setVisibility(View.VISIBLE);
                startHeadAni();
                start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Half a second later, stops any fill or drain timer still ticking from the sweep.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();

            }
        }, 500);
    }

    /**
     * Nothing-found path: scan type 0 is sent here, while the cleaning path in the handler sends
     * 1. The saved time is read as the hour at index 0 and the minute at index 1.
     */
    private void enterFinal() {
        viewOne.setVisibility(View.GONE);
        viewTwo.setVisibility(View.GONE);
        ScanResultEvent.HideSafeResultActivity event = new ScanResultEvent.HideSafeResultActivity();
        EventDispatcher.getInstance().post(event);
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
        intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
        List<Integer> num = BatteryHelper.getSaveTime();

        intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, num.get(0));
        intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, num.get(1));
        intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryHelper.getPhoneTime());
        intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryHelper.getWifiTime());
        intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryHelper.getVideoTime());
        startActivity(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 100);
        // Finishes without a transition, so the result screen appears in place of this one.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void handSelftIntent(Intent intent) {
        super.handSelftIntent(intent);
        // Asks AppManager to preload the result_one slot if empty, before a result screen is
        // opened.
        AppManager.getInstance().preloadAdIfEmpty("result_one");
    }

    /**
     * Built in a field initializer, so it binds to the thread creating the activity and runs every
     * message and posted runnable on the main looper.
     */
    final android.os.Handler handler = new android.os.Handler() {
        // Cumulative clean progress, capped at 1 when shown on the button.
        double progress = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The step is 1/15 when there are 20 or more apps, else 1/size. So 8 apps finish
                // in 8 ticks of 90 ms, and 30 apps finish in 15 ticks. With no apps the float
                // division gives infinity, and the first tick completes.
                progress += (float) 1 / (float) (mApps.size() >= 20 ? 15 : mApps.size());
                mLog.debug("progress num " + progress);
                mCleanBtn.setProgress((progress >= 1) ? 1 : progress);
                // Queued ticks can still arrive after dismiss cancels the timer; isFinish makes
                // completion run once.
                if (progress >= 1 && !isFinish) {
                    isDealing = false;
                    hideView();
                    final List<Integer> num = BatteryHelper.getSaveTime();
                    if (num != null) {
                        // The hour part is left out when it is zero: [0, 25] gives "25mins " and
                        // [2, 5] gives "2h 5mins ", each followed by the battery string.
                        dialogContent = (num.get(0) == 0 ? (""
                                ) : num.get(0) +
                                "h ") + (num.get(1) + "mins ") + getString(R.string.safe_head_battery);
                        // If the activity is already finishing, no result screen is started, but
                        // isFinish is still set and the timers are still stopped.
                        if (!isFinishing()) {
                            ScanResultEvent.HideSafeResultActivity event = new ScanResultEvent.HideSafeResultActivity();
                            EventDispatcher.getInstance().post(event);
                            Intent intent = new Intent(BatteryScanActivity.this, ResultSafetyActivity.class);
                            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
                            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
                            intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 1);
                            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, num.get(0));
                            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, num.get(1));

                            intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryHelper.getPhoneTime());
                            intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryHelper.getWifiTime());
                            intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryHelper.getVideoTime());
                            startActivity(intent);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 100);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                        isFinish = true;
                        dismiss();
                    }


                }

            } else if (msg.what == 1) {
                // Sent by loadAppDatas after every icon is loaded. The adapter is attached only
                // now, so binding reads finished icons, and the scan report is sent at the same
                // time.
                mAdapter = new BatteryScanAdapters(BatteryScanActivity.this);
                appView.setAdapter(mAdapter);
                setScanInfo();

            } else if (msg.what == 4659) {
                // Fill tick: it stops once the clip is full, or as soon as a drain has been
                // started. stopTimer cancels the single shared scanTimer.
                int index = clipBg.getLevel() + 1666;
                clipBg.setLevel(index > 10000 ? 10000 : index);
                mLog.debug("show change " + clipBg.getLevel());
                if (clipBg.getLevel() >= 10000 || isDismissing) {
                    mLog.debug("show timer cancel");
                    stopTimer();
                    isShowing = false;
                }
            } else if (msg.what == 4660) {
                // Drain tick, mirroring the fill: it stops at empty, or once a fill is marked as
                // showing.
                int index = clipBg.getLevel() - 1666;
                clipBg.setLevel(index < 0 ? 0 : index);
                mLog.debug("dismiss change " + clipBg.getLevel());
                if (clipBg.getLevel() <= 0 || isShowing) {
                    mLog.debug("dismiss timer cancel");
                    stopTimer();
                    isDismissing = false;
                }
            }

        }
    };

    /**
     * After 200 ms, blanks the grid, header, line and button and paints the panel blue ahead of
     * the result screen.
     */
    private void hideView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                viewHead.setAlpha(0f);
                viewLine.setAlpha(0f);
                viewBtn.setAlpha(0f);
                viewRecycler.setAlpha(0f);
                viewMain.setBackgroundDrawable(BatteryScanActivity.this.getResources().getDrawable(R.color.blue_main));

            }
        }, 200);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.battery_scan_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        isFinish = false;
        mTvDot = (TextView) findViewById(R.id.battery_dot);
        mTvNum = (TextView) findViewById(R.id.battery_scan_num);

        mTvTime = findViewById(R.id.head_battery_time);
        mTvHour = (TextView) findViewById(R.id.head_battery_hour);
        mTvMin = (TextView) findViewById(R.id.head_battery_min);
        mImgBattery = (ImageView) findViewById(R.id.head_battery);

        appView = (RecyclerView) findViewById(R.id.battery_rcy_app);
        mCleanBtn = (ProgressButton) findViewById(R.id.battery_clean_btn);

        viewMain = findViewById(R.id.scan_main);
        viewHead = findViewById(R.id.bar);
        viewLine = findViewById(R.id.title_line);
        viewRecycler = findViewById(R.id.view_recycler);
        viewBtn = findViewById(R.id.battery_clean_btn_view);
        viewScan = findViewById(R.id.battery_ani_view);

        mBatteryClip = (ClipDrawable) mImgBattery.getDrawable();

        mCleanBtn.setOnClickListener(this);

        gridManager = new BatteryGridManager(this, columNum);
        appView.setLayoutManager(gridManager);
        // Adds 27 px above and to the left of every cell.
        appView.addItemDecoration(new GridItemDecoration(27));

        // The button stays gone until start() reveals it, and the time stays invisible until
        // startHeadAni.
        viewBtn.setVisibility(View.GONE);
        mTvTime.setVisibility(View.INVISIBLE);

        adapteLanguage();
    }

    private void adapteLanguage() {
        // Portuguese, Dutch and Malay get smaller texts. Unit 0 is TypedValue.COMPLEX_UNIT_PX, so
        // the dimensions are used as raw pixels.
        if ("pt".equals(DeviceUtils.getLanguageCode(this)) ||
                "nl".equals(DeviceUtils.getLanguageCode(this)) ||
                "ms".equals(DeviceUtils.getLanguageCode(this))
                ) {
            TextView tvOpm = (TextView) findViewById(R.id.tv_optimize);
            TextView tvh = (TextView) findViewById(R.id.tv_unit_hour);
            TextView tvmin = (TextView) findViewById(R.id.tv_unit_mins);
            tvOpm.setTextSize(0, getResources().getDimension(R.dimen.battery_scan_pt_txt));
            tvh.setTextSize(0, getResources().getDimension(R.dimen.battery_scan_pt_txt));
            tvmin.setTextSize(0, getResources().getDimension(R.dimen.battery_scan_pt_txt));

            mTvHour.setTextSize(0, getResources().getDimension(R.dimen.battery_scan_pt_unit));
            mTvMin.setTextSize(0, getResources().getDimension(R.dimen.battery_scan_pt_unit));

        }
    }

    /**
     * Icons load off the main thread. mApps is not bound to any adapter until message 1 arrives,
     * so the grid never reads a half-loaded list.
     */
    private void loadAppDatas() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mApps.size(); i++) {
                    mApps.get(i).setAppIcon(AppIconLoader.loadIcon(BatteryScanActivity.this, mApps.get(i).getPackageName()));
                }
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void initData() {
        // A new list is made on each scan result; each package name becomes one AppInfo, in the
        // same order.
        mApps = new ArrayList<>();

        if (mPkg != null && mPkg.size() > 0) {
            for (int i = 0; i < mPkg.size(); i++) {
                AppInfo app = new AppInfo();
                app.setPackageName(mPkg.get(i));
                mApps.add(app);
            }
        }
        loadAppDatas();
        setBatteryVol(BatteryHelper.getSaveTime());
    }



    private void setBatteryVol(List<Integer> num) {
        mBatteryVol = BatteryStatusManager.getInstance(this).getBatteryLevel();
        // A level of 0.73 clips the head battery at 7300 out of 10000; the found count is shown
        // as, for example, "(5)".
        mBatteryClip.setLevel((int) (mBatteryVol * 10000));
        mTvNum.setText("(" + mApps.size() + ")");
        if (num != null && num.size() > 0) {
            mTvHour.setText(" " + String.valueOf(num.get(0)));
            mTvMin.setText(" " + String.valueOf(num.get(1)));
        }
    }

    /**
     * The spring goes from 0.5 to 0 with low friction, and the scale is 1 minus half the spring
     * value. The time text grows from 0.75 toward 1 and, as the spring oscillates, can briefly
     * overshoot past 1.
     */
    private void startHeadAni() {
        mTvTime.setVisibility(View.VISIBLE);
        Spring spring = mSpringSystem.createSpring();
        spring.setCurrentValue(0.5);
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 5));
        spring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float mappedValue = 1 - (float) spring.getCurrentValue() * 0.5f;
                ViewHelper.setScaleX(mTvTime, mappedValue);
                ViewHelper.setScaleY(mTvTime, mappedValue);

            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }

            @Override
            public void onSpringActivate(Spring spring) {

            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }
        });
        spring.setEndValue(0f);

        // The battery pulses from full alpha to 0.2 and back every 2000 ms, without end, after a
        // 600 ms delay.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mImgBattery, "alpha",
                1f, 0.2f, 1.0f);
        objectAnimator.setDuration(2000);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setStartDelay(600);
        objectAnimator.start();
        // Kept so onDestroy can cancel the endless pulse.
        headAnimator = objectAnimator;
    }

    private ObjectAnimator headAnimator;

    @Override
    public void onClick(View v) {
        // Clicks are ignored within 3000 ms of the last accepted click and while a clean is being
        // shown.
        if (System.currentTimeMillis() - lastClick < 3000 || isDealing) return;
        switch (v.getId()) {
            case R.id.battery_clean_btn:
                BatteryHelper.clean(new CleanOperation.CleanCallback() {
                    @Override
                    public void onCleaned() {
                        // This timestamp is what startAni compares against
                        // LibConstants.refreshInterval to skip the next scan.
                        PrefsUtil.putLong(BatteryScanActivity.this, "battery_clean_time", System.currentTimeMillis());
                        removeAnimation();
                        isDealing = true;
                        BatteryEvents.reportHandle();
                    }
                });
                if (updateTask == null) {
                    updateTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    };
                }

                // Progress ticks are posted to the handler every 90 ms, starting at once, until
                // completion calls dismiss.
                timer = new Timer();
                timer.schedule(updateTask, 0, 90);
                lastClick = System.currentTimeMillis();
                break;
        }
    }

    long lastClick = 0;


    // Slides the grid cells out; each row starts one delay step after the row above it
    public void recycle(int item, int line, final int total, final int dif) {
        // The cell visited is index = line*(columNum-1) + item, kept only if it lies in row line.
        // Its column is then item minus line, and its delay is item*90 ms. So a cell's delay is
        // (row + column) * 90: row 1, column 2 is index 7, reached with item 3, and starts after
        // 270 ms.
        int index = line * (columNum - 1) + item;
        if (line >= total) {
            return;
        }
        if ((index >= (columNum * line) && index < columNum * (line + 1))) {
            if (appView != null) {
                // getChildAt uses the RecyclerView's attached child positions; cells with no
                // attached child are skipped.
                if (appView.getChildAt(index) != null) {
                    final View child = appView.getChildAt(index);

                    AnimatorSet mDownAnim = new AnimatorSet();
                    // Each cell slides left by twice its width and fades out over 200 ms.
                    ObjectAnimator objectAnim = ObjectAnimator.ofFloat(child, "translationX", child.getTranslationX(), child.getTranslationX() - child.getWidth() * 2);
                    ObjectAnimator objectAnimAlpha = ObjectAnimator.ofFloat(child, "alpha", 1.0f, 0.0f);
                    mDownAnim.setStartDelay(item * 90);
                    mDownAnim.setDuration(200);
                    mDownAnim.playTogether(objectAnim, objectAnimAlpha);
                    if (index == (dif - 1)) {
                        mDownAnim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    mDownAnim.start();
                }
            }
        }
        // Recurses one row down until line reaches total, the row count.
        recycle(item, line + 1, total, dif);
    }

    public void removeAnimation() {
        int dif = mApps.size();
        // The row count is rounded up: 12 apps give (12+4)/5 = 3 rows. The loop then runs item
        // from 0 to total+3, that is 0 to 6, so the last column of the last row (2 + 4) is
        // reached.
        final int total = (dif + (columNum - 1)) / columNum;
        for (int i = 0; i < total - 1 + columNum; i++) {
            recycle(i, 0, total, dif);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops everything that could still post or animate before and after super.onDestroy: the
        // dialog, the event registration, the timers, the head pulse, and queued handler messages
        // and runnables.
        if (transferDialog != null) {
            transferDialog.dismiss();
        }
        EventDispatcher.getInstance().unregister(this);
        dismiss();
        if (headAnimator != null) {
            headAnimator.cancel();
        }
        BatteryScanActivity.super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    ScanTransferDialog transferDialog;
    String dialogContent;

    /**
     * is_first is 1 only on the first scan ever; the stored flag is then set to false, so later
     * scans report 0. The count reported is the number of packages found.
     */
    private void setScanInfo() {
        ScanInfoBean scanInfo = new ScanInfoBean();
        boolean first = PrefsUtil.getBoolean(BatteryScanActivity.this, "battery_first_scan", true);
        int is_first = (false == first) ? 0 : 1;
        if (first) {
            PrefsUtil.putBoolean(BatteryScanActivity.this, "battery_first_scan", false);
        }

        scanInfo.setIsFirstScan(is_first);
        scanInfo.setFileNum(mPkg.size());

        BatteryEvents.reportScanInfo(scanInfo);
    }


    /**
     * Reads mApps live for the count and for each cell's icon, so it must be attached only after
     * the icons are loaded.
     */
    public class BatteryScanAdapters extends RecyclerView.Adapter {
        private Context context = null;
        private View itemView;
        private final LayoutInflater mInflater;

        public BatteryScanAdapters(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getItemCount() {
            return mApps.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            itemView = mInflater.inflate(R.layout.item_battery_scan, parent, false);
            return new BatteryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BatteryViewHolder) {
                ((BatteryViewHolder) holder).appIcon.setImageDrawable(
                        mApps.get(position).getAppIcon(context));
            }
        }

        class BatteryViewHolder extends RecyclerView.ViewHolder {

            private ImageView appIcon;

            public BatteryViewHolder(View itemView) {
                super(itemView);
                appIcon = (ImageView) itemView.findViewById(R.id.item_battery_img);
            }
        }
    }

    /**
     * Offsets only the left and top of each item, with no right or bottom spacing.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public GridItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.top = space;
        }
    }
}
