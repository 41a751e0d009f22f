/*
 * Shows a junk-file scan as an expandable list, then plays a cleaning animation that leads to a
 * result screen. Once storage permission is granted, doScan starts the shared JunkCleanManager
 * scan. Its callbacks update the current path label and refresh the list, while two handler
 * runnables animate the size counter and the button dots until scanning stops. When the scan is
 * over, the clean button cleans all items, swaps to the clean panel and runs the broom, junk-map,
 * light-line and counter animations. The end of one line animation opens ResultSafetyActivity and
 * finishes this activity.
 */
package com.mob.expedite.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.expedite.Iface.CleanScanCallBack;
import com.mob.expedite.Iface.IDialogCallBack;
import com.mob.expedite.R;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.JunkHeadInfo;
import com.mob.expedite.event.ScanResultEvent;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.ui.StorageGrantDialog;
import com.mob.expedite.view.JunkView;
import com.mob.expedite.view.adapter.PinnedHeaderExpandableAdapter;
import com.mob.expedite.view.listview.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.scan.Analytics2;
import app.scan.AppManager;
import app.scan.BaseJunkItem;
import app.scan.DeviceUtils;
import app.scan.FileSizes;
import app.scan.JunkCleanManager;
import app.scan.MainEvents;
import app.scan.MemoryUtil;
import app.scan.SettingsPrefs;
import app.scan.EventBus;

/**
 * @category:初始化清理列表
 */
public class CleanActivity extends StoreagePermisionActivity implements View.OnClickListener {

    private PinnedHeaderExpandableListView exp_lv; //垃圾清理列表显示区域
    private CleanInfo info;
    private PinnedHeaderExpandableAdapter adapter; //初始化列表适配器
    private JunkCleanManager cleanManager;
    private int expandFlag = -1;//控制列表的展开
    private TextView tv_size, tv_path, tv_value, tv_unit, tv_size_three;
    private RelativeLayout rl_clean, rl_clean_content, rl_head, rl_junk_map;
    private RelativeLayout rl_main;
    /**
     * All delayed UI work below is posted through this handler, which is bound to the main looper
     * because the activity is constructed on the main thread.
     */
    Handler handler = new Handler();
    private ImageView img_broom, img_line1, img_line2, img_line3, img_line4;
    private RelativeLayout bt_clean;
    private TextView tv_value_clean, tv_unit_clean;
    private TextView tv_clean, tv_dian;
    /**
     * Sum of all group totals, written by Refresh; the counter loop eases currJunkSize toward it.
     */
    private long maxJunkSize = 0;
    private long currJunkSize = 0;

    /**
     * Step added per counter tick: one hundredth of the gap still left between currJunkSize and
     * maxJunkSize.
     */
    private long speedJunk = 0;

    /**
     * Keys 0 to 15 in row-major order (row * 4 + column); initJunkView fills it and cleanJunkView
     * reads it.
     */
    private SparseArray<JunkView> junkViewMap = new SparseArray<>();

    /**
     * During the scan this holds the selected size. After the clean button is pressed it is
     * overwritten and then decreased tick by tick by the counter animation.
     */
    private long choosedSize = 0;
    /**
     * Copy of choosedSize taken before the counter starts shrinking it; it is the value sent to
     * the result screen.
     */
    private long junkSize = 0;

    /**
     * Dot count shown next to the button label, cycling 1, 2, 3.
     */
    private int currIndex = 1;

    /**
     * Set when the user backs out and cleared when the clean animation starts; the result page is
     * not opened while it is true.
     */
    private boolean isFinish = false;
    private AnimatorSet broom_set;

    private long startTime = 0;

    private boolean isAllFinish = false; //是否清理完成
    /**
     * Runs every 10 ms while scanning. Each tick moves currJunkSize a hundredth of the remaining
     * gap toward maxJunkSize, so the counter slows as it closes in: with max 10,240,000 and
     * current 0, the first step is 102,400.
     */
    Runnable textViewChange = new Runnable() {
        @Override
        public void run() {
            if (cleanManager.isScanning()) {
                // 1024 * 1000 = 1,024,000 bytes; totals below this are shown as a fraction of a
                // megabyte.
                if (maxJunkSize > 1024 * 1000) {
                    if (currJunkSize < maxJunkSize) {
                        speedJunk = (maxJunkSize - currJunkSize) / 100;
                        currJunkSize += speedJunk;
                        if (currJunkSize > 1024 * 1000) {
                            tv_value.setText("" + DeviceUtils.sizeText(currJunkSize));
                            tv_unit.setText(DeviceUtils.formatSizeUnit(currJunkSize));
                        } else {
                            // The integer division gives 0 to 99: 512,000 * 100 / 1000 / 1024 =
                            // 50, shown as "0.50" MB.
                            tv_value.setText("0." + currJunkSize * 100 / 1000 / 1024);
                            tv_unit.setText("MB");

                        }
                    } else {
                        tv_value.setText("" + DeviceUtils.sizeText(maxJunkSize));
                        tv_unit.setText(DeviceUtils.formatSizeUnit(maxJunkSize));
                    }


                } else {
                    // Small totals are shown at once, without easing.
                    currJunkSize = maxJunkSize;
                    tv_value.setText("0." + currJunkSize * 100 / 1000 / 1024);
                    tv_unit.setText("MB");
                }
                // The loop reschedules itself only from the scanning branch, so it stops as soon
                // as the scan ends.
                handler.postDelayed(textViewChange, 10);
            } else {

                // Once scanning has stopped, the button label switches to the clean text.
                tv_clean.setText(getResources().getString(R.string.clean_button_clean));
            }

        }
    };

    /**
     * Cycles one, two and three dots every 400 ms while scanning. When scanning ends it stops
     * rescheduling and leaves the last dot count in place.
     */
    Runnable buttonTextChange = new Runnable() {
        @Override
        public void run() {
            if (cleanManager.isScanning()) {
                if (currIndex == 1) {
                    tv_dian.setText(".");
                    currIndex = 2;
                } else if (currIndex == 2) {
                    tv_dian.setText("..");
                    currIndex = 3;
                } else if (currIndex == 3) {
                    tv_dian.setText("...");
                    currIndex = 1;
                }
                handler.postDelayed(buttonTextChange, 400);
            }
        }
    };
    private Toolbar toolbar;
    Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void doCreateInit() {
        // The order matters: views must be found before initData sets the adapter on exp_lv, and
        // cleanManager must exist before initData reads its head list.
        setContentView(R.layout.activity_clean);
        initView();   //初始化列表显示区域
        initCleanManage();
        initData();  //初始化列表数据，加载适配器
        Analytics2.getInstance().logEvent("app_scan_action", "app_scan_junk");

    }

    /**
     * 获得存储权限后回调此方法
     */
    @Override
    public void actionAfterGrantPermission() {
        // Scanning starts only from this permission callback.
        doScan();
    }


    private void doScan() {//存储授权后开始扫描
        MainEvents.reportCleanClean();
        // Records when cleaning was last started; onClick writes the same key.
        SettingsPrefs.getInstance().putLong3("CLEAN_LAST_TIME", System.currentTimeMillis());
        // tv_value stays invisible from initView until a scan actually starts.
        tv_value.setVisibility(View.VISIBLE);
        if (mStorageGrantDialog != null) {
            mStorageGrantDialog.dismiss();
            mStorageGrantDialog = null;
        }
        // Marks the current process type as CLEAN before the scan begins.
        ScanManager.getInstance().setCurrentProcessType(AppEntity.ProcessType.CLEAN);
        // The list fills while the scan runs; the clean button then deletes the selected items.
        cleanManager.startScan(this, new CleanScanCallBack() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanFileChange(final String scanFileName) {
                // The label is changed through runOnUiThread, so it is always updated on the main
                // thread whichever thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_path.setText(scanFileName);
                    }
                });
            }

            @Override
            public void onRefresh() {
                Refresh();
            }

            @Override
            public void onAllFinish() {
                // The final refresh sets the totals; the counter loop then sees isScanning turn
                // false and ends.
                Refresh();
            }
        });
        // Both loops keep running only while cleanManager.isScanning() is true, so they end on
        // their own when the scan stops.
        handler.post(textViewChange);
        handler.post(buttonTextChange);

    }

    protected StorageGrantDialog mStorageGrantDialog;

    /**
     * 显示存储授权Dialog
     */
    @Override
    protected void showDialog() {
        // Positive button: when no further reminder is wanted, it shows the storage guide and then
        // opens this app's system settings page. Otherwise it requests WRITE_EXTERNAL_STORAGE
        // again with request code 3.
        IDialogCallBack iDialogCallBack = new IDialogCallBack() {
            @Override
            public void onPostive() {
                if (!SettingsPrefs.getInstance().isStoragePermissionNeedRemind()) {
                    DeviceUtils.showStorageGuide(CleanActivity.this);
                    // The settings page is opened 500 ms after the guide is started.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    android.net.Uri.fromParts("package", getPackageName(), null)));
                        }
                    }, 500);
                } else {
                    AppManager.getInstance().clearFirstStorage();
                    ActivityCompat.requestPermissions(CleanActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            3
                    );
                }

            }

            @Override
            public void onNegePostive() {
                // Declining leaves the screen through finishGoBack.
                finishGoBack();

            }
        };
        mStorageGrantDialog = new StorageGrantDialog(this, iDialogCallBack);
        // Back and outside touches cannot close the dialog, so the user must choose one of the two
        // buttons.
        mStorageGrantDialog.setCancelable(false);
        mStorageGrantDialog.setCanceledOnTouchOutside(false);
        mStorageGrantDialog.show();

    }

    /**
     * 初始化清理管理类cleanManage
     */
    public void initCleanManage() {
        // Shared singleton; the scan state, the head list and the cleaning actions used throughout
        // this class all come from it.
        cleanManager = JunkCleanManager.getInstance();
        info = new CleanInfo();
        // The preference defaults to true, so the flag is "1" until IS_FIRST_CLEAN is stored as
        // false.
        if (SettingsPrefs.getInstance().getBoolean("IS_FIRST_CLEAN", true)) {
            info.setFirstCleanFlag("1");
        } else {
            info.setFirstCleanFlag("0");
        }
        info.setScanFlag("1");
        startTime = System.currentTimeMillis();
    }

    /**
     * 刷新adapter
     */
    public void Refresh() {
        // The work is posted to the UI thread because the adapter and the size fields are also
        // used by main-thread code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.notifyDataSetChanged();
                    long totalSelect = 0;
                    // This sums every group's total, selected or not, so choosedSize and
                    // maxJunkSize both become the full scanned size.
                    for (JunkHeadInfo jhi : cleanManager.getJunkHeadInfos()) {
                        totalSelect += jhi.getTotal();
                    }
                    choosedSize = totalSelect;
                    maxJunkSize = totalSelect;
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }


    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    public void initView() {
        tv_value = (TextView) findViewById(R.id.tv_value);
        tv_value.setVisibility(View.INVISIBLE);

        tv_path = (TextView) findViewById(R.id.tv_path);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_size_three = (TextView) findViewById(R.id.tv_size_three);

        tv_value_clean = (TextView) findViewById(R.id.tv_value_clean);
        tv_unit_clean = (TextView) findViewById(R.id.tv_unit_clean);
        rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);

        rl_clean_content = (RelativeLayout) findViewById(R.id.rl_clean_content);

        rl_junk_map = (RelativeLayout) findViewById(R.id.rl_junk_map);

        img_broom = (ImageView) findViewById(R.id.img_broom);
        bt_clean = (RelativeLayout) findViewById(R.id.bt_clean);
        bt_clean.setOnClickListener(this);
        tv_clean = (TextView) findViewById(R.id.tv_clean);
        tv_dian = (TextView) findViewById(R.id.tv_dian);

        exp_lv = (PinnedHeaderExpandableListView) findViewById(R.id.explistview);


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        img_line1 = (ImageView) findViewById(R.id.img_line1);
        img_line2 = (ImageView) findViewById(R.id.img_line2);
        img_line3 = (ImageView) findViewById(R.id.img_line3);
        img_line4 = (ImageView) findViewById(R.id.img_line4);

        // Must run after the text views above are found.
        setTypeface();
    }

    /**
     * 初始化数据adapter
     */
    private void initData() {
        // The pinned header is inflated against exp_lv for its layout params but is not attached
        // to it.
        exp_lv.setHeaderView(getLayoutInflater().inflate(R.layout.clean_item_group_head, exp_lv, false));
        adapter = new PinnedHeaderExpandableAdapter(cleanManager.getJunkHeadInfos(), //传入数据，包括部分，每部分的大小，部分名称，是否选择
                getApplicationContext(),
                exp_lv);
        // Any change of item selection recomputes the selected size shown in the header.
        adapter.setJunkChoosedChangeListener(new PinnedHeaderExpandableAdapter.JunkChoosedChangeListener() {
            @Override
            public void onJunkChoosedChange() {
                onHeadJunkSizeChange();
            }
        }); //扫描完成后超级清理显示的垃圾大小回调
        exp_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Group clicks are swallowed while scanning is running; see GroupClickBlocker.
        exp_lv.setOnGroupClickListener(new GroupClickBlocker());

    }

    /**
     * Unlike Refresh, this counts only selected items. For example, two selected items of 1 MB and
     * 3 MB give 4 MB, and an unselected 5 MB item is ignored.
     */
    public void onHeadJunkSizeChange() {
        //清理大小变化监听
        long totalSelect = 0;
        for (JunkHeadInfo jhi : cleanManager.getJunkHeadInfos()) {

            for (BaseJunkItem bji : jhi.junkInfoList) {
                if (bji.isSelected()) {
                    totalSelect += bji.getSize();
                }
            }
        }
        choosedSize = totalSelect;
        tv_value.setText("" + DeviceUtils.formatSizeValue(totalSelect));
        tv_unit.setText(DeviceUtils.formatSizeUnit(totalSelect));
    }

    public void setTypeface() {
        tv_value.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        tv_unit.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        tv_value_clean.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
        tv_unit_clean.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

    }

    /**
     * 初始化点击清理按钮后界面变化，加载动画
     */
    public void changeToCleanPageAnimation() {
        isFinish = false;
        // generateRandomInt(400) returns 0 to 399, so the value is 300 to 699 MiB; for example 100
        // gives 400 * 1024 * 1024 = 419,430,400. This int product stays below Integer.MAX_VALUE.
        choosedSize = (300 + generateRandomInt(400)) * 1024 * 1024;
        tv_value_clean.setText("" + DeviceUtils.formatSizeValue(choosedSize));
        tv_unit_clean.setText(DeviceUtils.formatSizeUnit(choosedSize));
        // The storage line shows the available and total space of external storage as
        // "available/total".
        long totalSize = MemoryUtil.getTotalSize(Environment.getExternalStorageDirectory().getAbsolutePath());
        long availableSize = MemoryUtil.getAvailableSize(Environment.getExternalStorageDirectory().getAbsolutePath());
        String str = FileSizes.format(availableSize) + "/" + FileSizes.format(totalSize);
        tv_size_three.setText(str);
        // Alpha is reset to fully opaque before the clean panel is shown.
        rl_clean_content.setAlpha(1.0f);
        rl_clean.setVisibility(View.VISIBLE);
        rl_main.setVisibility(View.GONE);
        cleanJunkAnimation();
    }

    /**
     * 仪表数字变化动画
     */
    public void junkTextViewAnimation() {
        // Copied before the timer starts shrinking choosedSize.
        junkSize = choosedSize;
        // Runs for 1500 ms with a tick every 10 ms.
        CountDownTimer countDownTimer = new CountDownTimer(1500, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick removes a fifteenth of the current value, so it decays geometrically:
                // 300 MB becomes 280 MB after one tick.
                choosedSize = choosedSize - choosedSize / 15;
                // Once the value is at or below 1 MiB, the display shows "0.0 KB".
                if (choosedSize > 1024 * 1024) {
                    tv_value_clean.setText("" + DeviceUtils.sizeToNumber(choosedSize));
                    tv_unit_clean.setText(DeviceUtils.formatSizeUnit(choosedSize));
                } else {
                    tv_value_clean.setText("0.0");
                    tv_unit_clean.setText("KB");
                }
            }

            @Override
            public void onFinish() {
                tv_value_clean.setText("0.0");
                tv_unit_clean.setText("KB");
            }
        };
        countDownTimer.start();
    }

    /**
     * 进入扫描后调用的方法
     */
    public void cleanJunkAnimation() {
        // initJunkView must run first because cleanJunkView reads the views it stores. The other
        // animations run while the line sweep lasts, and the end of that sweep opens the result
        // page.
        initJunkView();          //初始化扫描移除的垃圾，多个组成了一块地图
        broomAnimation();        //扫把动画
        cleanJunkView();         //移除扫过的地图区域
        lineAnimation();         //面板扫描光线动画
        junkTextViewAnimation(); //扫描过程中面板显示的数字大小
    }

    //移除扫描到的垃圾
    private void cleanJunkView() {
        // Rows are cleared from bottom to top: i = 0 handles keys 12 to 15. Within a row the
        // columns follow a random permutation.
        for (int i = 0; i < 4; i++) {
            Integer[] ints = getRandomListNumber(4);
            for (int j = 0; j < 4; j++) {
                JunkView jv = junkViewMap.get((3 - i) * 4 + ints[j]);
                // Each delay is i * 250 + j * 100 ms, so i = 1 and j = 2 start at 450 ms; every
                // view drops by 450 px.
                JunkMoveAnimation(jv, i * 250 + j * 100, 450);
            }
        }
    }

    /**
     * 移除扫描区域后，区域内文件移动动画
     *
     * @param jv    view组件
     * @param delay 延迟
     * @param i     范围
     */
    public void JunkMoveAnimation(final JunkView jv, int delay, final int i) {
        // The animator is created only when the delayed post runs; it moves translationY from 0 to
        // i over 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(jv, "translationY", 0, i);
                moveAnimation.setDuration(500);
                moveAnimation.start();
            }
        }, delay);

    }


    /**
     * 初始化生成扫描区域的大小，区域地点
     */
    public void initJunkView() {
        // The map is a grid 200 dp wide and 100 dp high. Each piece is 10 dp to under 20 dp, and
        // room for two maximum sizes is taken off each dimension.
        int padding_junk = dip2px(getApplicationContext(), 10);
        int max_size = dip2px(getApplicationContext(), 20);
        int maxWidth = dip2px(getApplicationContext(), 200) - max_size * 2;
        int maxHeight = dip2px(getApplicationContext(), 100) - max_size * 2;

        // At density 2: maxWidth = 400 - 80 = 320 px, so partWidth = 80 px.
        int partWidth = maxWidth / 4;
        int partHeight = maxHeight / 4;

        // The clamp keeps the cell sizes non-negative; generateRandomInt also returns 0 for such
        // values.
        if (partWidth < 0) {
            partWidth = 0;
        }
        if (partHeight < 0) {
            partHeight = 0;
        }

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // The result lies in [padding_junk, max_size); at density 2 this is nextInt(20) +
                // 20, giving 20 to 39 px.
                int size = random.nextInt(max_size - padding_junk) + padding_junk;
                JunkView junk = new JunkView(getApplicationContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
                // Each cell is offset by its row and column, plus the padding, plus random jitter
                // inside its part. At density 2, column 2 gets a left margin of 160 + 20 + 0..79
                // px.
                layoutParams.topMargin = i * partHeight + padding_junk + generateRandomInt(partHeight);
                layoutParams.leftMargin = j * partWidth + padding_junk + generateRandomInt(partWidth);
                junk.setLayoutParams(layoutParams);
                rl_junk_map.addView(junk);
                junkViewMap.put(i * 4 + j, junk);
            }
        }

    }

    /**
     * dp转换为px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 生成0到range之间的随机数，range不大于0时返回0
     *
     * @param range
     * @return
     */
    private int generateRandomInt(int range) {
        // Random.nextInt throws IllegalArgumentException for a bound of zero or less, hence this
        // guard.
        if (range <= 0) {
            return 0;
        }
        return random.nextInt(range);
    }

    /**
     * 生成范围内的4个随机树，并刷入其中。
     *
     * @param number
     * @return 一个有4个整数的数组
     */
    private Integer[] getRandomListNumber(int number) {
        // Builds a random permutation of 0..number-1 by drawing without replacement, with the last
        // slot taking the only value left. cleanJunkView always passes 4. For 0 or less it returns
        // null.
        if (number > 0) {
            Integer[] iResult = new Integer[number];

            List<Integer> listTemp = new ArrayList<Integer>();
            for (int i = 0; i < number; i++) {
                listTemp.add(i);
            }

            Random randomNum = new Random();
            for (int i = 0; i < number; i++) {
                if (i == number - 1) {
                    iResult[i] = listTemp.get(0);
                    break;
                }
                int index = randomNum.nextInt(number - i);

                iResult[i] = listTemp.get(index);
                listTemp.remove(index);
            }
            return iResult;
        } else {
            return null;
        }
    }


    /**
     * 处理传入的Intent
     */

    @Override
    protected void handSelftIntent(Intent intent) {
        super.handSelftIntent(intent);
        // Asks AppManager to preload the "result_one" slot if it is empty.
        AppManager.getInstance().preloadAdIfEmpty("result_one");
    }

    /**
     * 转界面为报告界面
     */
    public void changeToResultPageAnimation() {
        // Backing out sets isFinish, so a line animation that ends afterwards does not open the
        // result page.
        if (isFinish) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        toolbar.setVisibility(View.GONE);
        // The hide event is posted before the new result activity is started.
        ScanResultEvent.HideSafeResultActivity hideSafeResultActivity = new ScanResultEvent.HideSafeResultActivity();
        EventBus.getDefault().post(hideSafeResultActivity);
        ScanManager.getInstance().cleanJunk();
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);

        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
        // junkSize is the value from the start of the counter, not the decayed choosedSize.
        intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, junkSize);
        startActivity(intent);
        // A zero resource pair turns off the switch animation.
        overridePendingTransition(0, 0);
        // Finishing means going back from the result screen does not return here.
        this.finish();

    }

    /**
     * 扫描动画
     */
    public void broomAnimation() {
        // Keyframes move the broom right, back, left and back while it hops twice, over 1 s. A
        // repeat count of -1 is ValueAnimator.INFINITE, so it loops until onDestroy cancels
        // broom_set.
        ObjectAnimator translate_broom_x = ObjectAnimator.ofFloat(img_broom, "translationX", 0, 25, 0, -25, 0);
        ObjectAnimator translate_broom_y = ObjectAnimator.ofFloat(img_broom, "translationY", 0, -18, 0, -18, 0);
        translate_broom_x.setDuration(1000);
        translate_broom_y.setDuration(1000);
        translate_broom_x.setRepeatCount(-1);
        translate_broom_x.setRepeatMode(ValueAnimator.RESTART);
        translate_broom_y.setRepeatCount(-1);
        translate_broom_y.setRepeatMode(ValueAnimator.RESTART);
        translate_broom_x.setInterpolator(new AccelerateDecelerateInterpolator());
        translate_broom_y.setInterpolator(new AccelerateDecelerateInterpolator());
        broom_set = new AnimatorSet();
        broom_set.play(translate_broom_x).with(translate_broom_y);
        broom_set.start();
    }

    /**
     * 仪表盘幅影响
     */
    public void lineAnimation() {
        final ObjectAnimator line1 = ObjectAnimator.ofFloat(img_line1, "translationY", -200, 400);
        final ObjectAnimator line2 = ObjectAnimator.ofFloat(img_line2, "translationY", -200, 400);
        final ObjectAnimator line3 = ObjectAnimator.ofFloat(img_line3, "translationY", -200, 400);
        final ObjectAnimator line4 = ObjectAnimator.ofFloat(img_line4, "translationY", -200, 400);
        line1.setDuration(1500);
        line2.setDuration(1500);
        line3.setDuration(1500);
        line4.setDuration(1500);
        // Only line2 has a listener. Because it starts last, at 400 ms, it also ends last, at
        // about 1900 ms, which is after every other sweep.
        line2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                changeToResultPageAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                img_line1.setVisibility(View.VISIBLE);
                line1.start();
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                img_line2.setVisibility(View.VISIBLE);
                line2.start();
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                img_line3.setVisibility(View.VISIBLE);
                line3.start();
            }
        }, 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                img_line4.setVisibility(View.VISIBLE);
                line4.start();
            }
        }, 300);
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports the event, marks the screen finished, stops any running scan and leaves.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                MainEvents.reportCleanBack();
                isFinish = true;
                if (cleanManager.isScanning()) {
                    cleanManager.stopScan();
                }
                finishGoBack();
                break;

            default:
                break;
        }
        // Returns true for every key code, so no key event reaches super.onKeyDown.
        return true;
    }


    class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes the click, so groups cannot expand or collapse while
            // scanning; after the scan the default handling applies.
            return cleanManager.isScanning();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clean:
                MainEvents.reportCleanClean();
                SettingsPrefs.getInstance().putLong3("CLEAN_LAST_TIME", System.currentTimeMillis());
                // During a scan the press only reports the event and stores the timestamp;
                // cleaning starts only after scanning has stopped.
                if (!cleanManager.isScanning()) {
                    cleanManager.cleanAll();
                    changeToCleanPageAnimation();
                }
                break;
            case R.id.rl_back:
                MainEvents.reportCleanBack();
                isFinish = true;
                if (cleanManager != null) {
                    cleanManager.stopScan();
                }
                finishGoBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The broom animation repeats forever, so it is cancelled here.
        if (broom_set != null) {
            broom_set.cancel();
        }
        // The dialog is dismissed so it is not left attached to a destroyed activity.
        if (mStorageGrantDialog != null) {
            mStorageGrantDialog.dismiss();
            mStorageGrantDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Holds string flags, "0" or "1", which initCleanManage sets.
     */
    class CleanInfo {
        public String scanFlag; //扫描状态
        public String firstCleanFlag; //第一次清理

        public void setScanFlag(String scFlag) {
            this.scanFlag = scFlag;
        }

        public void setFirstCleanFlag(String fcFlag) {
            this.firstCleanFlag = fcFlag;
        }
    }
}
