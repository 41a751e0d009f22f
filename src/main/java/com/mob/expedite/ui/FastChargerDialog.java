/*
 * A charging-optimization dialog that runs one pass through a chain of animations and callbacks
 * once the clean button is tapped. The start panel fades out and running packages are scanned. Up
 * to nine of them get icons loaded on a worker thread and fade in as a 3-column grid. The packages
 * are then cleaned, the icons slide away in diagonal waves, and a result panel showing the charge
 * time bounces before the dialog closes. The animation fields and the handler link these stages,
 * while apps, packageNames and appCount are filled by the scan and read by the grid adapter and
 * the slide-out code.
 */
package com.mob.expedite.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.view.BatteryGridManager;

import java.util.ArrayList;
import java.util.List;

import app.scan.BatteryHelper;
import app.scan.CleanOperation;
import app.scan.DeviceUtils;
import app.scan.AppIconLoader;
import app.scan.PrefsUtil;
import app.scan.ProcessInfo2;
import app.scan.ResultSafeEvents;

/**
 * 电池快充优化对话框
 * @ClassName: FastChargerDialog
 */
public class FastChargerDialog extends Dialog implements View.OnClickListener {

    private Context context = null;
    private LinearLayout contentLayout; //布局容器
    private LinearLayout cleanLayout; //去优化布局
    private LinearLayout cleaningLayout; //优化中布局
    private LinearLayout cleanedLayout; //优化完成布局
    private RelativeLayout cancelLayout; //取消区域
    private Button cleanButton; //立即优化按钮
    private TextView appNumText; //app数量
    private RecyclerView appRecycler; //最多显示9个app图标布局
    private ImageView finishedImage; //优化完成图标
    private TextView timeText; //延长时间

    private OnOpenListener openListener;
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the dialog.
     * The icon loader thread sends message 0 here so showResults runs on that thread, where views
     * may be changed; the delayed final steps are also posted here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showResults();
                    break;

                default:
                    break;
            }
        }
    };
    private FastChargerScanAdapter adapter;
    /**
     * Kept as fields rather than locals because each is started from another stage's callback:
     * cleaningAnimation in showResults, fadeOutAnimation in finishClean, cleanedAnimation when the
     * fade-out ends.
     */
    private AlphaAnimation cleaningAnimation;
    private AlphaAnimation fadeOutAnimation;
    private AlphaAnimation cleanedAnimation;

    public FastChargerDialog(Context context) {
        super(context, R.style.dialog_fast_charger_style);
        this.context = context;
    }

    /**设置点击监听*/
    public void setOnOpenListener(OnOpenListener listener) {
        this.openListener = listener;
    }

    /**
     * 点击监听接口
     * @ClassName: OnOpenListener
     */
    public interface OnOpenListener {
        public void onOpen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载对话框布局
        setContentView(R.layout.dialog_fast_charger);
        bindViews();
    }

    /**
     * 初始化界面控件
     */
    private void bindViews() {

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        cleanLayout = (LinearLayout) findViewById(R.id.ll_clean);
        cleaningLayout = (LinearLayout) findViewById(R.id.ll_cleaning);
        cleanedLayout = (LinearLayout) findViewById(R.id.ll_cleaned);
        cancelLayout = (RelativeLayout) findViewById(R.id.rl_cancel);
        cleanButton = (Button) findViewById(R.id.btn_clean);
        appNumText = (TextView) findViewById(R.id.tv_app_num);
        appRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        finishedImage = (ImageView) findViewById(R.id.iv_finished);
        timeText = (TextView) findViewById(R.id.tv_time);
        cancelLayout.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click builds fresh animations and listeners. This local one fades the start panel
        // out over 500 ms and begins the package scan when it ends.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setFillAfter(true);

        cleaningAnimation = new AlphaAnimation(0.0f, 1.0f);
        cleaningAnimation.setDuration(300);
        cleaningAnimation.setFillAfter(true);

        cleanedAnimation = new AlphaAnimation(0.0f, 1.0f);
        cleanedAnimation.setDuration(500);
        cleanedAnimation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                queryPackages();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cleaningAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view animation only fades the start panel and leaves its visibility
                // unchanged; this makes it invisible once the grid panel starts to appear.
                cleanLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishClean();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Expects at least two entries, hours then minutes; for [1, 25] the text is
                // "1H25Mins ".
                List times = BatteryHelper.getChargeTime();
                String chargeTime = times.get(0) + "H" + times.get(1) + "Mins ";
                timeText.setText(chargeTime);
                cleaningLayout.setVisibility(View.GONE);
                cleanedLayout.setVisibility(View.VISIBLE);
                cleanedLayout.startAnimation(cleanedAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cleanedAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Waits one second after the result panel is fully shown, then starts the bounce,
                // which in turn dismisses the dialog.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playScaleAnimation();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        switch (v.getId()) {

            case R.id.rl_cancel:
                // Records the check time and closes without running any of the optimization
                // sequence.
                DeviceUtils.updateLastCheckTime();
                FastChargerDialog.this.dismiss();
                break;
            case R.id.btn_clean:
                // Disabling the button keeps a second tap from starting another scan, which would
                // add to packageNames and apps again.
                cleanButton.setEnabled(false);
                cleanButton.setClickable(false);
                cleanLayout.startAnimation(animation);
                // The listener must be set through setOnOpenListener before this tap, because it
                // is called without a null check.
                openListener.onOpen();
                ResultSafeEvents.reportResultDialogClick("0");
                break;
            default:
                break;
        }
    }

    /**
     * Filled only by the scan callback and never cleared, so it holds every package reported
     * during this dialog's single run.
     */
    List<String> packageNames = new ArrayList<>();
    private void queryPackages() {
        // Nothing further happens until the scan calls back; the rest of the sequence continues
        // from onScanned.
        BatteryHelper.scanPackages(new BatteryHelper.ScanCallback() {
            @Override
            public void onScanned(List<ProcessInfo2> info) {
                for (ProcessInfo2 processInfo : info) {
                    packageNames.add(processInfo.getPackageName());
                }
                buildAppList();
            }
        });
    }

    /**
     * Holds at most the first nine scanned packages, the most the 3-column grid shows, while
     * appCount keeps the full total.
     */
    private List<AppInfo> apps = new ArrayList<>();
    private int appCount;
    /**
     * 取得运行APP个数、列表
     */
    private void buildAppList() {
        // appCount ends as the total number of packages. With 12 packages it becomes 12 while apps
        // keeps indexes 0 to 8; with none, appCount stays 0 and the grid is empty.
        if (packageNames != null && packageNames.size() > 0) {
            for (int i = 0; i < packageNames.size(); i++) {
                AppInfo holder = new AppInfo();
                holder.setPackageName(packageNames.get(i));
                appCount = i + 1;
                if (i < 9) {
                    apps.add(holder);
                }
            }
        }
        loadAppIcons();
    }

    /**
     * 加载APP图标
     * */
    private void loadAppIcons() {
        // Icons are loaded off the calling thread. The message sent afterwards hands control back
        // through the handler, so showResults starts only after every icon in apps is set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < apps.size(); i++) {
                    apps.get(i).setAppIcon(AppIconLoader.loadIcon(context, apps.get(i).getPackageName()));
                }
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 显示优化中的APP图标列表
     */
    private void showResults() {
        // Shows the total plus 8 followed by a space; with 12 packages the text reads "20 ".
        appNumText.setText(appCount + 8 + " ");

        // This dimension is the full gap between icons; GridItemDecoration splits it in half
        // around each item.
        int gap = (int) context.getResources().getDimension(R.dimen.fast_charger_item_gap);
        BatteryGridManager manager = new BatteryGridManager(context, 3);
        appRecycler.setLayoutManager(manager);
        appRecycler.addItemDecoration(new GridItemDecoration(gap));
        adapter = new FastChargerScanAdapter(context);
        appRecycler.setAdapter(adapter);

        // Fading the grid panel in over 300 ms hides the start panel when it begins and triggers
        // the clean step when it ends.
        cleaningLayout.setVisibility(View.VISIBLE);
        cleaningLayout.startAnimation(cleaningAnimation);
    }

    /**
     * 完成时浮层
     */
    private void finishClean() {
        // The grid stays on screen while packages are cleaned. When cleaning reports back, the
        // preference records the finish time, and then the icon slide-out and the grid panel's
        // fade-out start together.
        BatteryHelper.cleanPackages(new CleanOperation.CleanCallback() {
            @Override
            public void onCleaned() {
                PrefsUtil.putLong(context, "battery_clean_time", System.currentTimeMillis());
                animateItems();
                cleaningLayout.startAnimation(fadeOutAnimation);
            }
        });
    }

    /**
     * APP图标滑出效果
     */
    public void animateItems() {
        // Starts icons in diagonal waves: an item at grid row r and column c slides out after (r +
        // c) × 150 ms. rowCnt rounds up, so 7 items make 3 rows. The loop covers diagonals 0
        // through rowCnt + 1, the largest r + c when c is at most 2.
        int itemCnt = apps.size();
        int rowCnt = (itemCnt + 2) / 3;
        int maxColumn = 3;
        for (int idxRow = 0; idxRow < rowCnt - 1 + maxColumn; idxRow++) {
            animateRow(idxRow, 0, rowCnt, itemCnt);
        }
    }

    /**
     * Walks the grid rows recursively, with idxColumn acting as the row index and maxColumn
     * receiving the row count. For diagonal idxRow, the candidate in row r is idxItem = 2r +
     * idxRow, whose column is idxRow − r. The range check keeps only columns 0 to 2. Example:
     * idxRow 2 picks items 2, 4 and 6 from rows 0, 1 and 2.
     */
    public void animateRow(int idxRow, int idxColumn, int maxColumn, int itemCnt) {
        int idxItem = idxColumn * 2 + idxRow;
        if (idxColumn < maxColumn) {
            if ((idxItem >= idxColumn * 3) && (idxItem < (idxColumn + 1) * 3)) {
                // The view is looked up by RecyclerView child index, and the item is skipped when
                // no child exists at that index.
                if (appRecycler != null && appRecycler.getChildAt(idxItem) != null) {
                    View view = (View) appRecycler.getChildAt(idxItem);
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Slides the icon left by twice its width while fading it to transparent, over
                    // 300 ms after its wave delay.
                    ObjectAnimator translationInY = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), view.getTranslationX() - view.getWidth() * 2);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
                    animatorSet.setStartDelay(idxRow * 150);
                    animatorSet.setDuration(300);
                    animatorSet.playTogether(translationInY, alpha);
                    if (idxItem == itemCnt - 1){
                        animatorSet.addListener(new Animator.AnimatorListener() {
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
                    animatorSet.start();
                }
            }
            animateRow(idxRow, idxColumn + 1, maxColumn, itemCnt);
        }
    }

    /**
     * 成功标识Q弹效果
     */
    private void playScaleAnimation() {
        // Both axes pass through 1.0, 1.15, 1.0, 1.09, 1.0 over 800 ms, a double bounce that
        // settles back at normal size.
        ObjectAnimator animatorX =ObjectAnimator.ofFloat(cleanedLayout, "scaleX",1.0f, 1.15f, 1.0f, 1.09f, 1.0f);
        ObjectAnimator animatorY =ObjectAnimator.ofFloat(cleanedLayout, "scaleY",1.0f, 1.15f, 1.0f, 1.09f, 1.0f);
        animatorX.setDuration(800);
        animatorY.setDuration(800);
        AnimatorSet animatorSet =new  AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Closes the dialog half a second after the bounce ends, finishing the sequence.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * APP图标列表适配器
     * @ClassName: FastChargerScanAdapter*/
    public class FastChargerScanAdapter extends RecyclerView.Adapter {
        private Context context = null;
        private View itemView;
        private final LayoutInflater mInflater;
        public FastChargerScanAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Counts only apps, so the grid has at most nine cells.
         */
        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == itemType.NORMAL.ordinal()) {
                itemView = mInflater.inflate(R.layout.item_fast_charger, parent, false);
                viewHolder = new NormalViewHolder(itemView);
            } else {
                itemView = mInflater.inflate(R.layout.item_fast_charger_more, parent, false);
                viewHolder = new LastViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder instanceof NormalViewHolder) {
                ((NormalViewHolder)viewHolder).appIcon.setImageDrawable(apps.get(position).getAppIcon(context));
            } else if (viewHolder instanceof LastViewHolder) {
                ((LastViewHolder) viewHolder).moreAppNum.setText("+" + appCount);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The cell at index apps.size() − 1 uses the LAST layout and shows "+" with the full
            // count instead of an icon. With 12 packages, cells 0–7 show icons and cell 8 shows
            // "+12"; with a single app, its only cell is the LAST one.
            return position == apps.size() - 1 ? itemType.LAST.ordinal() : itemType.NORMAL.ordinal();
        }

        class NormalViewHolder extends RecyclerView.ViewHolder {

            private ImageView appIcon;
            public NormalViewHolder(View itemView) {
                super(itemView);
                appIcon =  (ImageView) itemView.findViewById(R.id.item_battery_img);
            }
        }

        class LastViewHolder extends RecyclerView.ViewHolder {
            private TextView moreAppNum;
            public LastViewHolder(View itemView) {
                super(itemView);
                moreAppNum =  (TextView) itemView.findViewById(R.id.tv_num);
            }
        }

    }

    /**
     * The ordinals serve as the adapter's view type numbers.
     */
    public enum itemType {
        NORMAL,LAST
    }

    /**
     * GridView自定义分隔线
     * @ClassName: GridItemDecoration
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {
        private int halfSpace;

        /**
         * Half the gap goes on every side of each item, so neighbours end a full gap apart; the
         * RecyclerView padding adds another half at the border. With a gap of 20 px, that gives 10
         * px per side, 20 px between items and 10 + 10 at the edges. An odd gap loses a pixel,
         * since 15 gives 7.
         */
        public GridItemDecoration(int space) {
            this.halfSpace = space / 2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Padding is only set when it differs, so the call isn't repeated for every item.
            // Turning off clipToPadding lets children draw over the padding area.
            if (parent.getPaddingLeft() != halfSpace) {
                parent.setPadding(halfSpace, halfSpace, halfSpace, halfSpace);
                parent.setClipToPadding(false);
            }
            outRect.top = halfSpace;
            outRect.bottom = halfSpace;
            outRect.left = halfSpace;
            outRect.right = halfSpace;
        }
    }
}
