/*
 * Runs the one-tap boost when launched with the shortcut's tap action. It records memory in use,
 * kills cleanable background processes on a worker thread, positions ShortCutView and plays a
 * short pulse before ShortCutView's own animation. When that animation reports its end, a
 * OneTapDialog shows the freed memory, computed from the starting and current usage, and
 * dismissing the dialog finishes the activity 300 ms later. Window transitions are turned off on
 * entry and on exit.
 */
package com.mob.expedite.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.mob.expedite.R;
import com.mob.expedite.view.ShortCutView;

import java.util.List;
import java.util.Set;

import app.scan.CleanLog;
import app.scan.DeviceUtils;
import app.scan.MainEvents;
import app.scan.MemoryUtil;
import app.scan.OneTapDialog;
import app.scan.ProcessFilter;
import app.scan.ProcessKiller;
import app.scan.ProtectedList;

public class ShortCutAnimActivity extends Activity {
    private ShortCutView shortCutView = null;
    private OneTapDialog dialog = null;
    private View mainLayout = null;
    /**
     * Memory in use (total minus available) sampled when killing starts; getFreedMemoryText
     * subtracts a later sample from it.
     */
    private long startMemory = 0;
    private long endMemory = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不使用系统的进入动画
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_short_cut);
        initViews();
        startTapAnimation();
    }

    private void initViews() {
        mainLayout = findViewById(R.id.short_cut_main);
        shortCutView = (ShortCutView) findViewById(R.id.short_cut_view);
        shortCutView.setInterface(new ShortCutView.OneTapAniCallback() {
            @Override
            public void start() {

            }

            @Override
            public void end() {
                mainLayout.setBackgroundResource(R.color.transparent);
                Activity parent = ShortCutAnimActivity.this;
                // Climbs to the outermost parent activity so the dialog is attached to a top-level
                // activity.
                while (parent.getParent() != null) {
                    parent = parent.getParent();
                }
                try {
                    dialog = new OneTapDialog(parent,
                            getFreedMemoryText());
                    shortCutView.setVisibility(View.GONE);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // 等待300毫秒再关闭Activity
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            }, 300);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 一键加速动画
     */
    private void startTapAnimation() {
        Intent intent = getIntent();
        // Only the tap action starts the boost; with any other action the view stays as laid out
        // and nothing is killed.
        if (intent.getAction().equals("com.lorbevik.sercurity.tap")) {
            killBackgroundApps();
            // Source bounds are the sender's on-screen rectangle when it supplies one; the view is
            // placed over that rectangle, or centered when there is none.
            Rect r = intent.getSourceBounds();
            if (r != null) {
                ((RelativeLayout) findViewById(R.id.short_cut_main))
                        .updateViewLayout(shortCutView, updateLayoutParams(
                                shortCutView, r));
            } else {
                ((RelativeLayout) findViewById(R.id.short_cut_main))
                        .updateViewLayout(shortCutView,
                                centerLayoutParams(shortCutView));
            }
            // Scales the view from 1.0 to 1.2 and back on both axes over 500 ms; when it ends,
            // ShortCutView.startAnimation runs, and that animation's end callback shows the
            // dialog.
            AnimatorSet mressSet = new AnimatorSet();
            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(shortCutView,
                    "scaleX", 1.0f, 1.2f, 1.0f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(shortCutView,
                    "scaleY", 1.0f, 1.2f, 1.0f);
            mressSet.setDuration(500);
            mressSet.setInterpolator(new DecelerateInterpolator());
            mressSet.play(scaleUpX).with(scaleUpY);
            mressSet.start();
            mressSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator pAnimator) {

                }

                @Override
                public void onAnimationRepeat(Animator pAnimator) {

                }

                @Override
                public void onAnimationEnd(Animator pAnimator) {
                    shortCutView.startAnimation();
                }

                @Override
                public void onAnimationCancel(Animator pAnimator) {

                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns screen-coordinate bounds into margins inside the layout: the status bar height is
     * subtracted from the top, and the view is made square from the rectangle's width. Example:
     * top 300, left 40, right 200 and a 60 px status bar give topMargin 240, leftMargin 40, and
     * width and height 160.
     */
    private RelativeLayout.LayoutParams updateLayoutParams(View v, Rect r) {
        int statuBarHeight = DeviceUtils.getStatusBarHeight(ShortCutAnimActivity.this);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) v.getLayoutParams();

        Log.d("ShortCut", "topMargin :" + r.top + " leftMargin :" + r.left
                + "rightMargin : " + r.right + " width :" + r.width()
                + " StatusBarHeight :" + statuBarHeight);
        // 修改该view的位置
        rlp.topMargin = r.top - statuBarHeight;
        rlp.leftMargin = r.left;
        rlp.width = (r.right - r.left);
        rlp.height = rlp.width;
        return rlp;
    }

    private RelativeLayout.LayoutParams centerLayoutParams(View v) {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Changes and returns the view's existing params, adding a rule to center it in the
        // parent.
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return rlp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog if one exists, and its dismiss listener then finishes the
        // activity; otherwise the activity finishes directly. The key is still passed on to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissOrFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void killBackgroundApps() {
        // Sampled on the calling thread before any process is killed.
        startMemory = MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> pkgNameList = ProcessFilter.getCleanableProcesses(
                        getApplicationContext(), true);
                Set<String> protectList = ProtectedList.getPackages();
                // Packages in ProtectedList are logged and skipped; every other package returned
                // as cleanable is killed.
                for (String pkgName : pkgNameList) {
                    if (protectList.contains(pkgName)) {
                        CleanLog.debug("Ignore: " + pkgName);
                    } else {
                        CleanLog.debug("Kill: " + pkgName);
                        ProcessKiller.killProcess(pkgName);
                    }
                }
                try {
                    Thread.sleep(1000);
                    long afterMemory = MemoryUtil.getTotalMemory()
                            - MemoryUtil.getAvailableMemory(ShortCutAnimActivity.this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取加速完成后释放的内存描述
     */
    private String getFreedMemoryText() {
        // endMemory is sampled when the dialog is built, after both animations. For example,
        // startMemory 1500 and endMemory 1200 give 300, which is then formatted with a size unit.
        endMemory = MemoryUtil.getTotalMemory()
                - MemoryUtil.getAvailableMemory(ShortCutAnimActivity.this);
        // Reports the measured drop in memory use.
        long freedMemoryLong = startMemory - endMemory;
        return DeviceUtils.formatSizeWithUnit(freedMemoryLong);
    }


    private void dismissOrFinish() {
        if (dialog != null) {
            MainEvents.reportOneTapDialogClick("4");
            dialog.dismiss();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

}
