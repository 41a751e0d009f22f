/*
 * Drives a simulated progress value from 0 to 100 on the main thread. start resets the value and
 * posts tickTask, which on each tick gets a step from computeIncrement, adds it through
 * applyIncrement, reports it to the listener and reposts itself. Callers shape the curve by
 * switching modes: startDuration sets a target and a time span, while startProcessing feeds
 * elapsed time that becomes a percentage of the total passed to start. finish either stops the
 * ticks or jumps the elapsed time to the end. All state is plain fields used by the main-thread
 * handler.
 */
package com.mob.expedite;

import android.os.Handler;
import android.os.Looper;

import com.mob.expedite.Iface.IProcessChange;

import app.scan.DebugLog;

public class SdScanProcessContrl {

    /**
     * progress is the whole-number goal of the current phase, and progressValue is the shown value
     * that creeps toward it. schedule resets both to 0.
     */
    public int progress;
    public float progressValue;
    int durationMs = 1000;
    float stepSize;
    int targetProgress;
    float threshold1 = 0;
    float threshold2 = 0;
    float threshold3 = 0;
    /**
     * Elapsed time from startProcessing. Outside DURTION mode, progress =
     * savedTime*100/totalDuration, so savedTime 3000 of 6000 gives 50. totalDuration must be
     * non-zero there, because the long division throws on zero.
     */
    long savedTime;
    final int timeoutMs = 6000;
    /**
     * Base step per tick outside DURTION mode. It is scaled by 0.5 to 7 and capped at 3.
     */
    final float speedFactor = 0.2777778f;
    final int minInterval = 16;
    int defaultDuration = 1000;

    ProcessContrlModel state;
    IProcessChange listener;
    private Handler handler;
    private boolean running;
    private long totalDuration;
    private long startTime;

    public enum ProcessContrlModel {
        PROCESSING, DURTION, FADE,
    }

    /**
     * The delay is 100 ms, or 16 ms once progress is 100. Since it is always positive, the task
     * keeps reposting until finish(true) removes it.
     */
    private Runnable tickTask = new Runnable() {
        @Override public void run() {
            if (progressValue >= 100f) {
                finish(true);
            }

            int t = getTickDelay();
            float speed = computeIncrement();
            applyIncrement(speed);
            if (progressValue >= 100f) {
                finish(true);
                return;
            }
            if (t > 0) {
                handler.postDelayed(this, t);
            }
        }
    };

    /**
     * Adds the step first, then clamps to 100 and notifies the listener only while running. The
     * listener must be non-null.
     */
    private void applyIncrement(float speed) {
        progressValue += speed;
        if (!running) {
            return;
        }
        if (progressValue >= 100f) {
            progressValue = 100f;
        }
        listener.onProcessChange((progressValue));
    }

    public SdScanProcessContrl(IProcessChange listener) {

        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * finish(true) stops the ticks. finish(false) sets savedTime to totalDuration instead, so the
     * next tick sees progress 100 and the value speeds up to the end. Either way the mode returns
     * to PROCESSING.
     */
    public void finish(boolean hasAnim) {
        state = ProcessContrlModel.PROCESSING;
        if (hasAnim) {
            running = false;
            handler.removeCallbacks(tickTask);
        } else {
            savedTime = totalDuration;
        }
    }

    private int getTickDelay() {
        int delay = 100;
        if (progress >= 100) {
            delay = minInterval;
        }

        return delay;
    }

    // Step for the next tick: fast far from the target, slower as it gets close
    private float computeIncrement() {
        if (progressValue >= 100f) {
            return 0;
        }
        if (durationMs <= 0) {
            return 0;
        }
        int ticks = durationMs / getTickDelay();

        float speed = speedFactor;
        // Because the thresholds are measured from the current value, progressValue is at or below
        // threshold1 whenever it is below the target, so the step is stepSize*1.5. Example:
        // stepSize 6 at value 20 and target 80 gives 9, which the cap below cuts to 3.
        if (state == ProcessContrlModel.DURTION) {
            speed = stepSize;
            if (progress < targetProgress) {
                if (progressValue < targetProgress) {
                    float mprogress = targetProgress - progressValue;
                    threshold1 = progressValue + mprogress * 0.6f;
                    threshold3 = progressValue + mprogress * 0.8f;
                    threshold2 = progressValue + mprogress * 1f;
                    if (progressValue <= threshold1) {
                        speed = speed * 1.5f;
                    } else if (progressValue <= threshold3) {
                        speed = speed * 0.5f;
                    } else if (progressValue <= threshold2) {
                        speed = speed * 0.2f;
                    }
                } else {
                    speed = 0;
                }
            } else {
                if (progressValue < progress) {
                    float mprogress = 100f - progressValue;
                    threshold1 = progressValue + mprogress * 0.6f;
                    threshold3 = progressValue + mprogress * 0.8f;
                    threshold2 = progress;
                    if (progressValue <= threshold1) {
                        speed = speed * 3f;
                    } else if (progressValue <= threshold3) {
                        speed = speed * 4f;
                    } else if (progressValue <= threshold2) {
                        speed = speed * 5f;
                    }
                } else {
                    speed = 0;
                }
            }
            DebugLog.log("speed:DURTION" + speed);
        } else {
            // Example: savedTime 3000 of 6000 gives progress 50. At value 10 the step is
            // 0.2777778*1.8, about 0.5 per 100 ms tick, and it becomes 0 once the value reaches
            // 50.
            progress = (int) (savedTime * 100 / totalDuration);
            if (progress < 100) {
                if (progressValue < progress) {
                    float mprogress = progress - progressValue;
                    threshold1 = progressValue + mprogress * 0.6f;
                    threshold3 = progressValue + mprogress * 0.8f;
                    threshold2 = progressValue + mprogress * 1.1f;
                    if (progressValue <= threshold1) {
                        speed = speedFactor * 1.8f;
                    } else if (progressValue <= threshold3) {
                        speed = speedFactor * 0.9f;
                    } else if (progressValue <= threshold2) {
                        speed = speedFactor * 0.5f;
                    }
                } else {
                    speed = 0;
                }
            } else {
                if (progressValue < progress) {
                    float mprogress = 100f - progressValue;
                    threshold1 = progressValue + mprogress * 0.6f;
                    threshold3 = progressValue + mprogress * 0.8f;
                    threshold2 = progress;
                    if (progressValue <= threshold1) {
                        speed = speedFactor * 5f;
                    } else if (progressValue <= threshold3) {
                        speed = speedFactor * 6f;
                    } else if (progressValue <= threshold2) {
                        speed = speedFactor * 7f;
                    }
                } else {
                    speed = 0;
                }
                DebugLog.log("speed:process" + speed);
            }
        }

        // The cap of 3 applies to every mode. After it, a value already at threshold2, the end of
        // the current span, gets no step.
        if (speed > 3f) {
            speed = 3f;
        }
        if (progressValue >= threshold2) {
            return 0;
        }
        return speed;
    }

    /**
     * Switches to elapsed-time mode from the next tick onward, and can be called again with newer
     * times as work proceeds.
     */
    public void startProcessing(long saveTime, long timeout) {
        state = ProcessContrlModel.PROCESSING;
        startTime = timeout;
        savedTime = saveTime;
    }

    /**
     * stepSize uses float division. Example: progress 20, target 80, duration 1000, delay 100
     * gives 60*100/1000 = 6. A span under 10 with a 1000 ms duration gives a fractional step. A
     * duration of 0 gives a non-finite step, which computeIncrement never uses.
     */
    public void startDuration(int progress, int duration, int targetProgess) {
        state = ProcessContrlModel.DURTION;
        this.progress = progress;
        durationMs = duration;
        targetProgress = targetProgess;
        int t = getTickDelay();
        stepSize = (targetProgress - progress) * t / (float) durationMs;
    }

    /**
     * totalDuration must be set before the first tick, since PROCESSING mode divides by it.
     */
    public void start(long totalDuration) {
        this.totalDuration = totalDuration;
        schedule();
    }

    private void schedule() {
        running = true;
        progress = 0;
        progressValue = 0f;
        // Removing any pending tick before posting keeps a restart from leaving two tick loops
        // running.
        handler.removeCallbacks(tickTask);
        handler.post(tickTask);
    }
}
