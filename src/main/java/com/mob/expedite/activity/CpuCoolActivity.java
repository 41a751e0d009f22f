/*
 * Scans the CPU temperature and the processes using CPU, then, when the user asks, plays a cooling
 * animation while it kills the selected processes and opens ResultSafetyActivity. onCreate binds
 * the views, starts the scanning dots and sends doScanTemprature to the "cooler cpu" executor.
 * That method posts its view work to the main thread. After a padded delay it shows the process
 * list, or goes straight to the final page when the list is empty. The clean button's transition
 * ends in doCoolDownCpu, which starts the snow, ripple and blower animations and kills processes
 * in the background. Once the blower stops, enterFinalActivity ends the flow.
 */
package com.mob.expedite.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.SpringSystem;
import com.mob.expedite.MyApp;
import com.mob.expedite.R;
import com.mob.expedite.adapter.CoolAppAdapter;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.event.ScanResultEvent;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.view.ProgressButton;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.scan.BatteryEvents;
import app.scan.AppManager;
import app.scan.ScoreManager;
import app.scan.SettingsPrefs;
import app.scan.ScanTransferDialog;
import app.scan.DeviceUtils;
import app.scan.EventDispatcher;
import app.scan.ProcessKiller;
import app.scan.ProcessFilter;
import app.scan.ProcessInfo2;
import app.scan.ProcessScanner;
import app.scan.ThermalReader;
import app.scan.Logger3;
import app.scan.LoggerFactory3;
import app.scan.Analytics2;
import app.scan.ExecutorPool;
import app.scan.PrefsUtil;

/**
 * Implements OnClickListener only for the clean button; the two back views get listeners of their
 * own in initView.
 */
public class CpuCoolActivity extends BaseScanActivity implements View.OnClickListener {


    private static final Logger3 mLog = LoggerFactory3.getLogger("CpuCoolActivity");
    /**
     * Raw reading from ThermalReader. It is compared with 50 as it stands and goes through
     * toLocalTemperature before it is displayed or counted down.
     */
    private int mCpuTemp;


    private static final int MSG_CODE_END_SCAN_ANI = 0x1234;


    private ImageView img_ripple_1;
    private ImageView img_ripple_2;
    private ImageView img_ripple_3;

    private ImageView img_blower;
    private TextView tv_cool_temprature;

    private TextView tv_cool_unit;

    ObjectAnimator blower_animator;
    ObjectAnimator animator;
    /**
     * fromClor and toClor are the scan's start and end background colors, set by the scan's color
     * step. animaBlowserup later animates from toClor back to fromClor.
     */
    Integer fromClor;
    Integer toClor;
    /**
     * Time of the last accepted clean click. Starting at 0 lets the first click pass the 2000 ms
     * debounce.
     */
    long lastClick = 0;
    /**
     * Only Rippleset_1 is assigned in this class; ripple views 2 and 3 are hidden when the ripple
     * starts.
     */
    public AnimatorSet Rippleset_1;
    public AnimatorSet Rippleset_2;
    public AnimatorSet Rippleset_3;


    private ProgressButton mCleanBtn;
    private View backView = null;
    private ScanTransferDialog dialog = null;
    private float headDimen = 0;
    private float footDimen = 0;
    private float aniViewDimen = 0;
    private float coverHeight = 0;
    private float minHeight = 0;
    private float wholeHeight = 0;
    /**
     * True while the scan runs. It keeps scanTextChange re-posting and picks the analytics label
     * on menu back.
     */
    private boolean isScanning = false;
    /**
     * True while cooling runs. Each snow flake loop checks it before every cycle, so clearing it
     * in stopCleanAnima ends the loops at their next turn.
     */
    private boolean doCleaning = false;
    /**
     * Dot count for scanTextChange, cycling 1, 2, 3 and back to 1.
     */
    private int currIndex = 1;


    private View hearBarView;
    private Toolbar toolbar;
    private View headBg;
    private TextView mTvScanResultTips;
    private TextView mTvTemprature;
    private TextView mTvUnit;
    private TextView mProgressTv;
    private RecyclerView mRecyclerView;
    private View viewRecycler;
    private View cleanBtnView;
    private View viewLine;
    private View scanResultHeadView;
    private View scanResultMain;
    private View viewOne;
    private boolean isFinish = false;
    /**
     * Filled on the scan thread. The adapter, the result branch, the countdown, the result extras
     * and the kill task all read it later.
     */
    private List<AppEntity.ProcessInfoWrapper> mUsingCpuProcesses;
    private CoolAppAdapter coolAppAdapter;
    private RelativeLayout rl_cool_view;
    private View viewScan;


    /**
     * Shows one, two, then three dots and re-posts itself every 300 ms while isScanning holds. The
     * scan's result step clears the flag and removes the pending callback, which stops the cycle.
     */
    Runnable scanTextChange = new Runnable() {
        @Override
        public void run() {
            if (isScanning) {
                String str = "";
                if (currIndex == 1) {
                    str = str + ".";
                    currIndex = 2;
                } else if (currIndex == 2) {
                    str = str + "..";
                    currIndex = 3;
                } else if (currIndex == 3) {
                    str = str + "...";
                    currIndex = 1;
                }
                if (mProgressTv != null)
                    mProgressTv.setText(str);
                handler.postDelayed(scanTextChange, 300);
            }
        }
    };

    boolean goback = false;
    float gap = 50f;

    /**
     * Must run before initAni, because the scan and animation steps write to the views bound here.
     */
    private void initView() {
        goback = false;
        hearBarView = findViewById(R.id.bar);
        toolbar = (Toolbar) findViewById(R.id.battery_scan_toolbar);
        toolbar.setTitle("");
        headBg = findViewById(R.id.rl_head);
        setSupportActionBar(toolbar);
        mTvScanResultTips = (TextView) findViewById(R.id.tv_scan_result_tips);
        mTvTemprature = (TextView) findViewById(R.id.tv_temprature);
        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_scan_cpu);
        viewRecycler = findViewById(R.id.view_recycler);
        mCleanBtn = (ProgressButton) findViewById(R.id.clean_btn);
        mCleanBtn.setBtnTitle(getResources().getString(R.string.do_cool_down));
        cleanBtnView = findViewById(R.id.clean_btn_view);
        scanResultMain = findViewById(R.id.scan_main_result);
        viewLine = findViewById(R.id.title_line);
        viewScan = findViewById(R.id.scan_ani_view);
        rl_cool_view = (RelativeLayout) findViewById(R.id.rl_cool_view);
        img_blower = (ImageView) findViewById(R.id.img_blower);
        mCleanBtn.setOnClickListener(this);
        // Stays hidden until the result list has slid in; start() then reveals it.
        cleanBtnView.setVisibility(View.GONE);
        scanResultHeadView = findViewById(R.id.rl_result);

        tv_cool_temprature = (TextView) findViewById(R.id.tv_cool_temprature);

        tv_cool_unit = (TextView) findViewById(R.id.tv_cool_unit);

        // rl_back takes the full goback path, which also shuts down the executor and stops the
        // cooling animations.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goback();
                Analytics2.getInstance().logEvent("app_cool_cpu_back", "");
            }
        });


        // INVISIBLE rather than GONE, so the tip keeps its space until startHeadAni shows it with
        // the result.
        mTvScanResultTips.setVisibility(View.INVISIBLE);
        backView = findViewById(R.id.battery_scan_back);
        viewOne = findViewById(R.id.battery_dialog_view_1);
        // Unlike rl_back, this path calls neither stopCleanAnima nor the executor shutdown before
        // finishGoBack.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFinish = true;
                BatteryEvents.reportBackClick();
                dismiss();
                finishGoBack();
            }
        });
        mProgressTv = (TextView) findViewById(R.id.cpu_progress_tv);
    }

    /**
     * Runs on the "cooler cpu" executor thread, so view changes go through runOnUiThread or
     * handler. The order is: read the temperature, build the list, post the adapter setup, post
     * the color change, then post the result step after leftTime.
     */
    private void doScanTemprature() {


        ScanManager.getInstance().setCurrentProcessType(AppEntity.ProcessType.CPU_COOLER);

        final long scanStart = System.currentTimeMillis();

        // The flag defaults to true and is written false right after, so only the first scan logs
        // "1".
        boolean isFirst = PrefsUtil.getBoolean(CpuCoolActivity.this, "cpu_fist_scan", true);

        if (isFirst) {
            Analytics2.getInstance().logEvent("cpu_fist_scan", "1");
        } else {
            Analytics2.getInstance().logEvent("cpu_fist_scan", "0");
        }

        PrefsUtil.putBoolean(CpuCoolActivity.this, "cpu_fist_scan", false);


        Analytics2.getInstance().logEvent("app_scan_action", "app_scan_cpu");
        // start marks the beginning of the timed work, which the padding below measures.
        long start = System.currentTimeMillis();
        isScanning = true;
        mCpuTemp = ThermalReader.getTemperature();
        List<ProcessInfo2> localProcessInfo = ProcessScanner.getProcessesWithCpu(this);
        List<AppEntity.ProcessInfoWrapper> language = new ArrayList<>();
        int localProcessInfoSize = localProcessInfo.size();
        // The first pass wraps every process with its icon. contains() relies on the wrapper's
        // equality, so entries that wrapper treats as equal are added once.
        for (int i = 0; i < localProcessInfoSize; i++) {
            AppEntity.ProcessInfoWrapper temp = new AppEntity.ProcessInfoWrapper();
            temp.processInfo = localProcessInfo.get(i);
            temp.appIcon = DeviceUtils.getAppIcon(CpuCoolActivity.this, temp.processInfo.getPackageName());
            if (!language.contains(temp)) {
                language.add(temp);
            }
        }
        // With fewer than three entries, a second pass adds packages that are not system apps and
        // not yet in the list, stopping as soon as three are held.
        if (language.size() < 3) {
            for (int i = 0; i < localProcessInfoSize; i++) {
                ProcessInfo2 temp = localProcessInfo.get(i);
                AppEntity.ProcessInfoWrapper cool = new AppEntity.ProcessInfoWrapper();
                cool.processInfo = temp;
                cool.appIcon = DeviceUtils.getAppIcon(CpuCoolActivity.this, temp.getPackageName());
                if (!language.contains(cool) && !ProcessFilter.isSystemApp(getPackageManager(), temp.getPackageName())) {
                    language.add(cool);
                }
                if (language.size() == 3) {
                    break;
                }
            }
        }
        // The list is reused when it exists and created otherwise; either way it ends up holding
        // only this scan's entries.
        if (mUsingCpuProcesses != null) {
            mUsingCpuProcesses.clear();
        } else {
            mUsingCpuProcesses = new ArrayList<>();
        }
        mUsingCpuProcesses.addAll(language);
        // The adapter and layout manager are attached on the main thread, which owns the views.
        coolAppAdapter = new CoolAppAdapter(CpuCoolActivity.this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(CpuCoolActivity.this);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(coolAppAdapter);
                coolAppAdapter.addAppItems(mUsingCpuProcesses);
            }
        });

        long end = System.currentTimeMillis();
        // Pads the scan to about three seconds. Work of 500 ms leaves 2500 ms. When the padding
        // would drop under 1500 ms, meaning more than 1500 ms of work, it becomes 2000 ms, so 1800
        // ms of work still waits 2000 ms more.
        long leftTime = 3000 - (end - start);
        if (leftTime < 1500) {
            leftTime = 2000;
        }


        // Posted to the main-thread handler. The background goes from blue to red above 50 and
        // from blue to yellow otherwise, over 1000 ms in changeColor.
        handler.post(new Runnable() {
            @Override
            public void run() {
                fromClor = getResources().getColor(R.color.blue_main);
                toClor = getResources().getColor(R.color.blue_main);

                if (mCpuTemp > 50) {


                    toClor = getResources().getColor(R.color.red_main);
                } else {
                    toClor = getResources().getColor(R.color.yellow_main);
                }
                changeColor(fromClor, toClor);

            }
        });
        long cost = (System.currentTimeMillis() - scanStart);
        Analytics2.getInstance().logEvent("app_scaned_cpu_time", cost + "");
        Analytics2.getInstance().logEvent("app_scaned_cpu_app_num", mUsingCpuProcesses.size() + "");
        // Runs on the main thread after leftTime. It stops the dots, shows the converted
        // temperature and unit, then opens the process list, or the final page when no process was
        // found.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A scan that ends after the user has left opens no result page.
                if (isFinishing()) {
                    return;
                }

                isScanning = false;
                mTvTemprature.setText(ScanManager.getInstance().toLocalTemperature(mCpuTemp) + "");

                mTvUnit.setText(ScanManager.getInstance().getTemperatureUnit());
                if (scanTextChange != null && handler != null) {
                    handler.removeCallbacks(scanTextChange);
                }
                if (mUsingCpuProcesses.size() > 0) {
                    enterResult();
                } else {
                    enterFinalActivity();
                }
            }
        }, leftTime);
    }


    /**
     * Records the cooling time, swaps in the cooling views and starts the animations on the main
     * thread. It then kills processes on the shared executor, off the main thread.
     */
    private void doCoolDownCpu() {
        SettingsPrefs.getInstance().putLong3("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        showCleanView();
        startCool();
        ExecutorPool.getNamedExecutor("cooler cpu").execute(new Runnable() {
            @Override
            public void run() {
                // Only entries whose selected flag is set are killed, by package name.
                for (AppEntity.ProcessInfoWrapper temp : mUsingCpuProcesses) {
                    if (temp.selected) {
                        ProcessKiller.killProcess(temp.processInfo.getPackageName());
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cool);

        // The order matters: initAni's scan and color steps write to the views that initView
        // binds.
        initView();
        initAni();


    }

    private void dismiss() {
    }

    /**
     * Stores the squared radius in pixels that getRandomLocation uses. With density 2.0, 80 dp
     * gives 160 px, so Rlent becomes 25600. It then starts the dots and queues the scan on the
     * executor.
     */
    private void initAni() {
        Rlent = (float) Math.pow(dip2px(this, rDip), 2);
        startAni();

        ExecutorPool.getNamedExecutor("cooler cpu").execute(new Runnable() {
            @Override
            public void run() {
                doScanTemprature();
            }
        });

    }

    /**
     * Full exit path. It shuts down the "cooler cpu" executor shared by the scan and kill tasks,
     * clears doCleaning and cancels the ripple, cancels blower_animator when it is running, then
     * finishes through the base class.
     */
    void goback() {

        ExecutorPool.getNamedExecutor("cooler cpu").shutdown();

        goback = true;

        stopCleanAnima();
        if (blower_animator != null && blower_animator.isRunning()) {
            blower_animator.cancel();
        }
        isFinish = true;
        finishGoBack();
    }


    /**
     * Reads the layout dimensions in pixels. aniViewDimen is the animation height left after head,
     * foot and another 100 px are taken away.
     */
    private void initConfig() {
        wholeHeight = getResources().getDimension(R.dimen.cpu_cool_scan_ani_height);
        coverHeight = getResources().getDimension(R.dimen.cpu_cool_scan_scan_height);
        headDimen = getResources().getDimension(R.dimen.cpu_cool_scan_head);
        footDimen = getResources().getDimension(R.dimen.cpu_cool_scan_foot);
        minHeight = getResources().getDimension(R.dimen.safe_last_item_margin);
        aniViewDimen = wholeHeight - headDimen - footDimen - 100;
        gap = 50f;
    }

    private void startAni() {
        initConfig();
        isScanning = true;

        handler.postDelayed(scanTextChange, 400);

    }

    /**
     * ArgbEvaluator blends the colors channel by channel. Each frame's color is written to the
     * scan area, the header bar and the cooling view together.
     */
    private void changeColor(Integer fromClor, Integer toClor) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromClor, toClor);
        // Negation unboxes both Integers, so the colors are compared by value, and equal colors
        // skip the animation entirely.
        if (-fromClor == -toClor) {

        } else {
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {

                    viewScan.setBackgroundColor((Integer) animator.getAnimatedValue());
                    hearBarView.setBackgroundColor((Integer) animator.getAnimatedValue());
                    rl_cool_view.setBackgroundColor((Integer) animator.getAnimatedValue());

                }

            });
            colorAnimation.setDuration(1000);
            colorAnimation.start();
        }
    }

    private void enterResult() {
        Analytics2.getInstance().logEvent("app_scaned_cpu_finish", "");
        viewOne.setVisibility(View.GONE);
        // This test uses 50 or above while the color step uses above 50, so a reading of exactly
        // 50 gets this tip with the yellow background.
        if (mCpuTemp >= 50) {
            mTvScanResultTips.setText(R.string.cpu_scaned_tip);
        } else {
            mTvScanResultTips.setText(R.string.cpu_temprature_up);
        }
        // Slides the result panel up from the bottom. The listener makes the panel visible, shows
        // the tip and runs start() when the slide begins.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_open_from_bottom);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        scanResultMain.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                scanResultMain.setVisibility(View.VISIBLE);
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

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    /**
     * Every menu item takes goback. The logged label records whether the scan was still running.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        goback();
        Analytics2.getInstance().logEvent("app_scaned_cpu_back", isScanning ? "isScanning" : "normal");
        return true;
    }

    /**
     * Fades in the title line over 500 ms and slides the list up from 3.5 of its own heights
     * below, also over 500 ms. When that slide ends, the clean button area appears and slides up
     * from 1.4 heights over 200 ms.
     */
    private void start() {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewLine, "alpha", 0, 1);//透明度变化
        objectAnimator.setDuration(500);
        objectAnimator.start();
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,//x轴的开始位置
                Animation.RELATIVE_TO_SELF, 3.5f, Animation.RELATIVE_TO_SELF, 0.0f);//y轴的结束位置
        TranslateAnimation animationHeader = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,//x轴的开始位置
                Animation.RELATIVE_TO_SELF, 1.4f, Animation.RELATIVE_TO_SELF, 0.0f);//y轴的结束位置
        final TranslateAnimation animationHeader2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,//x轴的开始位置
                Animation.RELATIVE_TO_SELF, 1.4f, Animation.RELATIVE_TO_SELF, 0.0f);//y轴的结束位置


        animationHeader.setDuration(500);
        animation.setDuration(500);
        animationHeader2.setDuration(200);
        animationHeader.setAnimationListener(new Animation.AnimationListener() {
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

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cleanBtnView.setVisibility(View.VISIBLE);
                cleanBtnView.startAnimation(animationHeader2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewRecycler.startAnimation(animation);
    }


    @Override
    protected boolean isHaveToolbar() {
        return true;
    }


    private void startHeadAni() {
        mTvScanResultTips.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the scan dialog view, the cooling temperature and unit, both cooling containers, the
     * blower and all three ripple views.
     */
    private void hideCleanView() {
        viewOne.setVisibility(View.GONE);
        tv_cool_temprature.setVisibility(View.GONE);
        tv_cool_unit.setVisibility(View.GONE);

        findViewById(R.id.rl_cool).setVisibility(View.GONE);
        findViewById(R.id.rl_back).setVisibility(View.GONE);
        img_blower.setVisibility(View.GONE);
        getRippleView1().setVisibility(View.GONE);
        getRippleView2().setVisibility(View.GONE);
        getRippleView3().setVisibility(View.GONE);
    }

    /**
     * Shows the views that hideCleanView hides, except viewOne.
     */
    private void showCleanView() {
        tv_cool_temprature.setVisibility(View.VISIBLE);
        tv_cool_unit.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_cool).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
        img_blower.setVisibility(View.VISIBLE);
        getRippleView1().setVisibility(View.VISIBLE);
        getRippleView2().setVisibility(View.VISIBLE);
        getRippleView3().setVisibility(View.VISIBLE);
    }

    @Override
    protected void handSelftIntent(Intent intent) {
        super.handSelftIntent(intent);
        AppManager.getInstance().preloadAdIfEmpty("result_one");
    }

    /**
     * Reached from the scan when no process was found, or 500 ms after the blower stops. It posts
     * the hide event, builds the result extras, records the score for the process count, then
     * opens ResultSafetyActivity with no transition and finishes.
     */
    private void enterFinalActivity() {
        hideCleanView();
        ScanResultEvent.HideSafeResultActivity event = new ScanResultEvent.HideSafeResultActivity();
        EventDispatcher.getInstance().post(event);
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
        // The temperature after cooling takes getTempLevel for the process count off the raw
        // reading, converts the result to local units and appends the unit text.
        intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, ScanManager.getInstance().toLocalTemperature(mCpuTemp - ScanManager.getInstance().getTempLevel(mUsingCpuProcesses.size())) + ScanManager.getInstance().getTemperatureUnit());
        // The drop comes from getLocalTempLevel, already in local units, which is the same value
        // the countdown in animaBlowserup runs through.
        intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, ScanManager.getInstance().getLocalTempLevel(mUsingCpuProcesses.size()) + ScanManager.getInstance().getTemperatureUnit());
        intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.SCANED);
        ScoreManager.getInstance(this).recordValidAction("IS_CPU_SCORE", mUsingCpuProcesses.size());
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

    /**
     * Hides the scan views, then drops rl_cool_view in from 0.7 of its height above while it fades
     * in, both over 600 ms. When that set ends, doCoolDownCpu starts the cooling.
     */
    public void changeToCleanPageAnimation() {
        hideCleanView();


        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,//x轴的开始位置
                Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0.0f);//y轴的结束位置

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(600);

        // true makes both animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(animation);


        TranslateAnimation animationShow = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,//x轴的开始位置
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);//y轴的结束位置

        animationShow.setDuration(400);
        animation.setDuration(600);

        animationShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doCoolDownCpu();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doCoolDownCpu();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Made visible before the set starts, because an animation started on a hidden view would
        // not be seen.
        rl_cool_view.setVisibility(View.VISIBLE);
        rl_cool_view.startAnimation(animationSet);


    }

    /**
     * Shows the converted reading as the countdown's starting value. It sets doCleaning, which the
     * snow loops check, then starts snow, ripple and the blower with a 4000 ms countdown window.
     */
    void startCool() {
        Analytics2.getInstance().logEvent("app_scan_action", "app_cool_cpu");
        tv_cool_temprature.setText(ScanManager.getInstance().toLocalTemperature(mCpuTemp) + "");
        tv_cool_unit.setText(ScanManager.getInstance().getTemperatureUnit());
        doCleaning = true;
        rl_cool_view.setVisibility(View.VISIBLE);
        animatorSnow();
        animalRipple();
        int coolingtime = 4000;
        int totaltime = 3600;
        animaBlowserup(coolingtime, totaltime);
    }

    /**
     * Schedules one countdown value to be shown after startdelay ms, together with the unit.
     */
    private void changeCoolingTemp(final int startdelay, final int stemp) {


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_cool_temprature.setText(stemp + "");
                tv_cool_unit.setText(ScanManager.getInstance().getTemperatureUnit());
                ExLogs.d("cpucool1:", 2, "startdelay:" + startdelay + " stemp:" + stemp);
            }
        }, startdelay);

    }

    /**
     * Starts the blower loop, then schedules perstem + 1 values from temp down to temp - perstem
     * at equal steps, starting at 600 ms. totaltime is not read.
     */
    void animaBlowserup(int costtime, int totaltime) {
        handler.post(blowserRunnable);
        int perstem = ScanManager.getInstance().getLocalTempLevel(mUsingCpuProcesses.size());
        int temp = ScanManager.getInstance().toLocalTemperature(mCpuTemp);
        int startdelay = 600;
        // Integer division spreads 3400 ms over the values. With perstem 4 the step is 680, so the
        // values show at 600, 1280, 1960, 2640 and 3320 ms.
        int cdtime = (costtime - startdelay) / (perstem + 1);
        for (int i = 0; i <= perstem; i++) {
            changeCoolingTemp(startdelay, temp - i);
            startdelay += cdtime;
            ExLogs.d("cpucool:", 2, "startdelay:" + startdelay + " stemp:" + cdtime);
        }

        // After 2000 ms the background animates back from the warning color to blue.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeColor(toClor, fromClor);
            }
        }, 2000);
    }

    /**
     * Created during the activity's construction on the main thread, so every runnable posted to
     * it runs on the main thread, including those posted from the scan thread. Its message cases
     * take no action.
     */
    final Handler handler = new Handler() {
        double i;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                case 1:
                case 0x1233:
                    break;
                case MSG_CODE_END_SCAN_ANI:

                    break;
            }
        }

    };


    /**
     * Debounces the clean button: after an accepted click at time t, clicks before t + 2000 ms are
     * ignored. Other view ids never update lastClick.
     */
    @Override
    public void onClick(View v) {


        if (System.currentTimeMillis() - lastClick >= 2000) {

            switch (v.getId()) {
                case R.id.clean_btn:
                    changeToCleanPageAnimation();
                    lastClick = System.currentTimeMillis();
                    break;
            }
        }
    }

    SpringSystem mSpringSystem = SpringSystem.create();
    /**
     * angle is in degrees for setRotation, velocity is in degrees per 20 ms frame, and steps
     * counts frames. None of them is reset in this class.
     */
    float angle = 0;
    float mStepAngle = 1;
    float velocity = 0;
    int steps = 1;
    boolean up = true;
    // Spins the blower up, keeps it at speed, then slows it down until it stops and the result page opens.
    Runnable blowserRunnable = new Runnable() {
        @Override
        public void run() {
            // Frames 1 to 33 spin up with velocity = steps and angle = steps² / 2, reaching 33
            // degrees per frame and 544.5 degrees at frame 33.
            if (steps < 34) {
                velocity = mStepAngle * steps;
                angle = mStepAngle * steps * steps / 2;
            } else if (steps < 135) {
                angle += velocity;
                up = false;
            } else {
                // From frame 135 the velocity drops by 0.5 per frame, so it reaches zero after 66
                // frames. That makes about 201 frames in all, roughly four seconds at 20 ms each,
                // before the 500 ms wait and the final page.
                if (velocity <= 0) {
                    stopCleanAnima();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enterFinalActivity();
                        }
                    }, 500);
                    return;
                } else {
                    angle += velocity;
                    velocity -= mStepAngle / 2;
                }

            }
            steps++;

            img_blower.setRotation(angle);
            // Re-posts itself every 20 ms. onDestroy's removeCallbacksAndMessages drops any
            // pending frame.
            handler.postDelayed(blowserRunnable, 20);
        }
    };

    /**
     * The snow flake views, built once by animatorSnow and reused after that.
     */
    List<ImageView> mImgs = new ArrayList<>();
    final int mSnowNum = 8;

    /**
     * Rounds to the nearest pixel: with density 2.0, 80 dp gives 160 + 0.5, which truncates to
     * 160.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds the eight flakes only while the list is empty. Each is centered horizontally, 320 dp
     * down, with a left margin at the blower's center x, and stays invisible until its first move
     * starts.
     */
    private void animatorSnow() {
        if (mImgs == null || mImgs.size() <= 0) {
            for (int i = 0; i < mSnowNum; i++) {
                final ImageView img = new ImageView(this);
                img.setImageResource(R.drawable.snow);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(img_blower.getLeft() + img_blower.getWidth() / 2, dip2px(this, 320), 0, 0);
                img.setVisibility(View.INVISIBLE);
                rl_cool_view.addView(img, params);
                mImgs.add(img);
            }
        }
        animatorAll();
    }


    /**
     * Seeded with the current time; shared by the flake size, alpha and position draws.
     */
    Random random = new Random(System.currentTimeMillis());

    /**
     * Returns 0 when key is 0 or below and a uniform value in [0, 1) otherwise; a positive key
     * does not change the range.
     */
    private float generateRandomFloat(int key) {
        if (key <= 0) {
            return 0;
        }
        float random666 = random.nextFloat();
        return random666;
    }

    /**
     * Squared radius in pixels. initAni replaces the 300 default before any flake moves.
     */
    float Rlent = 300;
    float rDip = 80;

    /**
     * Picks a point on a circle of radius 80 dp with random signs and returns start x, end x,
     * start y, end y and an 800 ms duration. The end point is twice the start, so the flake moves
     * outward along the same ray.
     */
    float[] getRandomLocation() {
        float[] pos = new float[5];
        int dip = dip2px(this, rDip);

        int indexX = random.nextInt(dip);

        float rrindexX = (float) Math.pow(indexX, 2);

        // Keeps x² + y² equal to Rlent. With density 2.0 the radius is 160 px, so an indexX of 96
        // gives √(25600 − 9216) = 128.
        float indexY = (float) Math.pow(Rlent - rrindexX, 0.5);


        int timey = 800;
        int key = random.nextInt(2);
        if (key >= 1) {
            indexX = -indexX;
            pos[0] = indexX;
            pos[1] = 2 * indexX;
        } else {
            pos[0] = indexX;
            pos[1] = 2 * indexX;
        }
        key = random.nextInt(2);
        if (key >= 1) {
            indexY = -indexY;
            pos[2] = indexY;
            pos[3] = 2 * indexY;
        } else {
            pos[2] = indexY;
            pos[3] = 2 * indexY;
        }
        pos[4] = timey;
        return pos;
    }


    /**
     * Runs one flake cycle with a random scale, alpha and outward move. It then schedules itself
     * again after the move's duration, for as long as doCleaning holds.
     */
    void aniatorOnce(final View v) {
        if (doCleaning) {

            float scale = generateRandomFloat(4);


            // Maps the draw into [0.2, 0.6): 0.1 becomes 0.3, 0.9 becomes 0.5, and 0.45 stays
            // 0.45.
            if (!(scale >= 0.2f)) {
                scale += 0.2f;
            }
            if (scale >= 0.6f) {
                scale -= 0.4f;
            }
            v.setScaleX(scale);
            v.setScaleY(scale);


            float alph = generateRandomFloat(4);

            // Maps the draw into [0.5, 1): 0.2 becomes 0.7.
            if (!(alph >= 0.5f)) {
                alph += 0.5f;
            }

            v.setAlpha(alph);

            float startx;
            float endx;
            float starty;
            float endy;
            int timey;


            float pos[] = getRandomLocation();
            startx = pos[0];
            endx = pos[1];
            starty = pos[2];

            endy = pos[3];
            timey = (int) pos[4];

            ExLogs.d("animation:", 2, "startx:" + startx + " endx:" + endx + " starty:" + starty + " endy:" + endy + " time:" + timey);
            animatorMove(startx, endx, starty, endy, timey, v);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aniatorOnce(v);
                }

            }, timey);
        }
    }


    /**
     * Staggers the first cycle of each flake by 100 ms, from 0 to 700 ms.
     */
    void animatorAll() {
        for (int i = 0; i < mSnowNum; i++) {
            final View v = mImgs.get(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aniatorOnce(v);
                }

            }, i * 100);
        }
    }


    /**
     * Moves the flake along both axes while fading it from opaque to clear, all three over time ms
     * together.
     */
    private void animatorMove(float startx, float endx, float starty, float endy, int time, final View v) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "translationX", startx, endx);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY", starty, endy);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0);

        translationY.setDuration(time);
        translationX.setDuration(time);
        alpha.setDuration(time);
        // Every callback sets the view VISIBLE, so a flake stays visible at alpha 0 between
        // cycles.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }
        });
        set.play(translationY).with(translationX).with(alpha);
        set.start();
    }

    /**
     * Clears doCleaning, which ends the snow loops at their next check, and cancels the ripple
     * only if it is running.
     */
    void stopCleanAnima() {
        this.doCleaning = false;
        if (Rippleset_1 != null && Rippleset_1.isRunning()) {
            Rippleset_1.cancel();
        }
    }


    /**
     * Only the first ripple runs; the other two are hidden. The set is built once, and a running
     * one is cancelled before it restarts.
     */
    private void animalRipple() {
        getRippleView2().setVisibility(View.GONE);
        getRippleView3().setVisibility(View.GONE);
        if (Rippleset_1 == null) {
            Rippleset_1 = animaRipple(600, 1f, getRippleView1());
        } else {
            if (Rippleset_1.isRunning()) {
                Rippleset_1.cancel();
            }
        }
        Rippleset_1.start();
    }

    /**
     * Looks the ripple view up on first use and caches it for later calls; the same holds for
     * views 2 and 3.
     */
    private View getRippleView1() {
        if (img_ripple_1 == null) {
            img_ripple_1 = (ImageView) findViewById(R.id.img_ripple_1);
        }
        return img_ripple_1;
    }

    private View getRippleView2() {
        if (img_ripple_2 == null) {
            img_ripple_2 = (ImageView) findViewById(R.id.img_ripple_2);
        }
        return img_ripple_2;
    }


    private View getRippleView3() {
        if (img_ripple_3 == null) {
            img_ripple_3 = (ImageView) findViewById(R.id.img_ripple_3);
        }
        return img_ripple_3;
    }

    /**
     * Grows the view's scale from start to 1.8 while fading it from 1 to 0 over time ms.
     */
    private AnimatorSet animaRipple(int time, float start, final View v) {
        v.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "scaleX", start, 1.8f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "scaleY", start, 1.8f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0);
        translationY.setDuration(time);
        translationX.setDuration(time);
        alpha.setDuration(time);
        // Every animator repeats forever, so the set never ends by itself; only the cancel in
        // stopCleanAnima or animalRipple stops it.
        translationY.setRepeatCount(ValueAnimator.INFINITE);
        translationY.setRepeatMode(ValueAnimator.RESTART);
        translationX.setRepeatCount(ValueAnimator.INFINITE);
        translationX.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        set.play(translationX).with(translationY).with(alpha);
        return set;
    }

    /**
     * Clears the process list shared with the kill task, then drops every pending runnable on the
     * handler.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.cancelTasks();
        }
        if (mUsingCpuProcesses != null) {
            mUsingCpuProcesses.clear();
        }

        super.onDestroy();
        if (this.handler != null) {
            // With a null token this removes all posted runnables: dots, scan result, countdown,
            // color, blower frames and snow cycles.
            this.handler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * Back leaves through finishGoBack without the executor shutdown. It returns true for every
     * key code, so other keys are consumed as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 按的是返回键
                isFinish = true;
                finishGoBack();
                break;
        }
        return true;
    }


    @Override
    protected void onStart() {
        mLog.debug("CPU activity:onstart :" + MyApp.getInstance().isFirstLaunch());
        super.onStart();
    }

}
