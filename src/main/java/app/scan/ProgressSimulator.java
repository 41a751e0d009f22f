/*
 * Drives a simulated progress value on the main thread by posting a tick task through a Handler,
 * growing progress toward targetPercent in shrinking steps and reporting it to an IProcessChange
 * listener. setRange stores the start, the interval and the target, and recomputes three stage
 * thresholds between start and target. It starts ticking only when the start is zero or below.
 * Each tick takes a delay from nextDelay and a step from computeStep, then passes the step to
 * advance. advance reports 15, 85 and 90 exactly on the tick that crosses them, and otherwise
 * reports the rounded value. The chain stops when progress reaches 100 or stopTicking is called.
 */
package app.scan;

import android.os.Handler;
import android.os.Looper;

import com.mob.expedite.Iface.IProcessChange;

/**
 * 定时任务的进度更新器
 */
public class ProgressSimulator {
    /**
     * Current simulated percent; advance adds each step and, while running, clamps it to 100.
     */
    float progress;
    /**
     * End percent, which is the max passed to setRange; computeStep returns 0 once progress
     * reaches it.
     */
    int targetPercent;

    IProcessChange listener;
    //定时更新进度的时间，单位毫秒
    int tickInterval = 1000;
    /**
     * Start percent from setRange, reset to 0 by startTicking; computeStep only produces steps
     * while it is below 100.
     */
    int progressTarget;

    // 用来存放平均值的进度变化值，一共分3个阶段
    //第一阶段的上限，步进为平均步进的1.1倍
    int stage1Threshold = 50;
    //第二阶段的上限，步进为平均步进的一半
    int stage2Threshold = 80;
    //第三阶段的上限，步进为平均步进的10%
    int stage3Threshold = 95;

    //进度超过目标时用于计算步进的最大时长
    int maxStep = 1000;
    /**
     * Bound to the main looper, so ticks and listener calls run on the main thread.
     */
    private Handler handler;
    private boolean running = false;
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // The delay is chosen before the step is applied, so both are based on the progress
            // before this tick.
            int ms = nextDelay();
            float progress = computeStep();
            advance(progress);
            // Reads the field, not the local step, because advance has just updated it.
            if (ProgressSimulator.this.progress >= 100) {
                stopTicking();
            } else if (ms > 0) { // 大于0的情况才会有下一次操作
                handler.postDelayed(this, ms);
            }
        }
    };


    public ProgressSimulator(IProcessChange l) {
        listener = l;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 通知进度改变了
     */
    private void advance(float step) {
        // For example, going from 84 to 86 reports exactly 85 and returns, skipping the rounded
        // report for that tick.
        progress += step;
        if (progress >= 90) {
            if (progress - step <= 90) {
                listener.onProcessChange(90);
                return;
            }
        } else if (progress >= 85) {
            if (progress - step <= 85) {
                listener.onProcessChange(85);
                return;
            }
        } else if (progress >= 15) {
            if (progress - step <= 15) {
                listener.onProcessChange(15);
                return;
            }
        }
        // The crossing reports above go out even when not running; rounded reports require
        // running.
        if (running) {
            if (progress >= 100) {
                progress = 100;
            }
            // Rounded values of 15, 85 or 90 become 16, 86 or 91, so those exact values come only
            // from the crossing reports.
            float temp = (float) Math.round(progress);
            if (temp == 15) {
                temp += 1;
            } else if (temp == 85) {
                temp += 1;
            } else if (temp == 90) {
                temp += 1;
            }

            listener.onProcessChange(temp);
        }
    }


    /**
     * Cancels any pending tick; the thresholds set here are replaced by the next setRange.
     */
    public void stopTicking() {
        running = false;
        //三个阶段的范围重置
        stage1Threshold = 60;
        stage3Threshold = 80;
        stage2Threshold = 95;
        handler.removeCallbacks(tickTask);
    }

    /**
     * 每次计时进度得延迟
     * progress < target时，延迟缩小
     * progress >= target 时，延迟增大
     */
    private int nextDelay() {
        // Ticks come faster below the target and slower at or above it.
        if (progress < targetPercent) {
            return 100;
        } else {
            return 200;
        }
    }


    private float computeStep() {
        //当进度小于最大的设定值时，未达到最大的尾数值时进行更新
        if (progressTarget < 100 && tickInterval > 0) {
            //按设定的计算一次更新的增长量
            int mstm = nextDelay();
            // Worked example for setRange(0, 1000, 100) below target: the delay is 100, so num is
            // 10 and the base step is 10. Progress up to 50 then adds 11 per tick, up to 80 adds
            // 5, up to 95 adds 1, and above 95 adds the base 10.
            int num = tickInterval / mstm;
            float st = 1f * (targetPercent - progressTarget) / num;
            if (progressTarget < targetPercent) {
                //第一阶段
                if (progress <= stage1Threshold) {
                    st *= 1.1f;
                }
                //第二阶段
                else if (progress <= stage2Threshold) {
                    st *= 0.5f;
                }
                //第三阶段
                else if (progress <= stage3Threshold) {
                    st *= 0.1f;
                }
            } else {
                //第一阶段
                if (progress <= stage1Threshold) {
                    maxStep = 1200;
                }
                //第二阶段
                else if (progress <= stage2Threshold) {
                    maxStep = 1000;
                }
                //第三阶段
                else if (progress <= stage3Threshold) {
                    maxStep = 600;
                }
                //到达目标进度的时候
                int maxStepTemp = tickInterval > maxStep ? maxStep : tickInterval;
                num = maxStepTemp / mstm;
                st = (progressTarget - progress) / num;
            }
            //如果progress>target,已经达到最终进度，无需更新
            if (progress >= targetPercent) {
                st = 0;
            }
            return st;
        } else {
            //已经站到真个进度，进度不在变化了
            return 0;
        }
    }

    /**
     * @param interval 进度变化的时候，最终到达目标值得一个平均时间
     * @param max 结束的进度尾数值
     */
    public void setRange(int target, int interval, int max) {
        this.progressTarget = target;
        this.tickInterval = interval;
        this.targetPercent = max;
        //设置完每一个类型的进度范围值尾数时，同时改变三个阶段的范围
        stage1Threshold = (int) (((max - target) * 0.5)) + target;
        stage2Threshold = (int) (((max - target) * 0.8)) + target;
        stage3Threshold = (int) (((max - target) * 0.95)) + target;

        // A positive target only updates the range; ticking starts only for a zero or negative
        // target.
        if (target <= 0) {
            startTicking();
        }
    }

    /**
     * 开始计时模拟进度变化
     */
    private void startTicking() {
        progress = 1;
        running = true;
        progressTarget = 0;
        progress = 0;
        // Any queued tick is removed before posting, so only one tick chain runs.
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
    }
}
