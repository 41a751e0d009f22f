/*
 * Wraps a PatternView as a lock screen. It checks each finished pattern against the stored
 * password, counts failures, and reports results to an IPatternLocker listener: correct, error,
 * too many errors, and the intruder-photo triggers. init reads the limits and toggles from
 * PreferenceManager once. A wrong pattern freezes input and shows the wrong state, and a Runnable
 * posted to the Handler later clears it. The failure counter is static, so all instances share it.
 */
package com.lorbevik.applock.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorbevik.applock.Iterface.IPatternLocker;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.widget.pattern.PatternView;

import java.util.List;

import app.scan.AppResources;
import app.scan.AppUtils;
import app.scan.SystemUtils;

public class PatternLocker extends FrameLayout {

    private Context context = null;
    private ViewGroup rootView = null;
    private PatternView patternView = null;
    private IPatternLocker lockerListener = null;
    /**
     * This Handler is bound to the constructing thread's Looper. Delayed resets run there.
     */
    private Handler handler = new Handler();
    private String lockPkgName = null;

    public PatternLocker(Context context) {

        super(context);
        init(context);
    }

    public PatternLocker(Context context, int id) {

        super(context);
    }

    public PatternLocker(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    public PatternLocker(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context);
    }

    private void initViews() {

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.layout.locker_view_pattern_locker, this);
        patternView = (PatternView) rootView.findViewById(AppResources.id.pattern_lock_pv);
    }

    public void setWrongCell(int http, int row, int column) {

        if (patternView != null) {
            patternView.setWrongCell(http, row, column);
        }
    }

    public void setRightCell(int http, int row, int column) {

        if (patternView != null) {
            patternView.setRightCell(http, row, column);
        }
    }

    /**
     * There is no null check here, unlike the cell setters, so patternView must already be
     * inflated. The value is also saved to preferences, so init on later instances picks it up.
     */
    public void setPathEnable(boolean right) {
        patternView.setPathEnable(right);
        PreferenceManager.getInstance().setLockPatternEnable(right);
    }

    /**
     * Limits and toggles are read from preferences only here. Later preference changes take effect
     * on the next init. Resetting wrongCount also clears the count for every other instance.
     */
    public void init(Context context) {

        this.context = context;
        initViews();

        wrongCount = 0;
        attemptCount = 0;
        maxErrors = PreferenceManager.getInstance().getWrongTimesTop();
        photoThreshold = PreferenceManager.getInstance().getPhotoErrorTime();
        boolean pathEnable = PreferenceManager.getInstance().isLockPatternEnable();
        boolean feedBackEnable = PreferenceManager.getInstance().isLockVibrate();

        patternView.setInteractEnable(true);
        patternView.setPathEnable(pathEnable);
        patternView.setFeedBackEnable(feedBackEnable);
        patternView.setOnPatternListener(new PatternView.OnPatternListener() {

            @Override
            public void onPatternCleared() {

                // Cancels a pending reset so it cannot fire after the pattern has already been
                // cleared.
                handler.removeCallbacks(resetRunnable);
            }

            @Override
            public void onPatternCellAdded(List<PatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<PatternView.Cell> pattern) {

                // A pattern of fewer than 4 cells counts as a failure without checking the
                // password. isTooShort itself shows the wrong state with a 500 ms reset.
                if (isTooShort(pattern)) {
                    wrongCount++;
                    attemptCount++;
                } else {

                    // On a match, return skips the counting and photo logic. The counters are not
                    // reset on success.
                    if (SystemUtils.isPasswordMatch(AppUtils.patternToString(pattern))) {
                        if (lockerListener != null) {
                            lockerListener.onPwdCorrect();
                        }
                        return;
                    } else {

                        wrongCount++;
                        attemptCount++;
                        patternView.setWrongFlag(true);
                        patternView.setInteractEnable(false);
                        // A mismatch unfreezes after 200 ms, while a too-short pattern waits 500
                        // ms.
                        handler.postDelayed(resetRunnable, 200);

                    }
                }
                // With no listener, the counters still rise, but nothing is reported and
                // wrongCount is not reset at the limit.
                if (lockerListener != null) {
                    if (PreferenceManager.getInstance().isIntruderSelfieStatus()) {
                        // The first failure asks for a photo, and the failure whose count equals
                        // photoThreshold asks to save it. With a threshold of 3, failure 1 takes
                        // the photo and failure 3 saves it. With a threshold of 1, both fire on
                        // failure 1, take before save. attemptCount is never reset at the limit,
                        // so the save fires at most once per init.
                        if (attemptCount == 1) {
                            lockerListener.onTakePhoto();
                        }
                        if (photoThreshold == attemptCount) {
                            lockerListener.onSavePhoto();
                        }
                    }

                    // With maxErrors of 5, the fifth failure resets wrongCount to 0 and calls
                    // onErrorTooMore, so the sixth failure counts as 1 again. A limit of 0 or less
                    // makes every failure "too many".
                    if (wrongCount >= maxErrors) {
                        Log.d("PatternLocker", "上限达到 :" + wrongCount);
                        wrongCount = 0;
                        lockerListener.onErrorTooMore();
                    } else {
                        lockerListener.onPwdError();
                    }
                }
            }

            @Override
            public void onPatternStart() {

                if (lockerListener != null) {
                    lockerListener.onStart();
                }
            }
        });
    }

    /**
     * Undoes the wrong state in reverse: it clears the wrong flag, re-enables input, then clears
     * the drawn cells.
     */
    private Runnable resetRunnable = new Runnable() {

        @Override
        public void run() {

            patternView.setWrongFlag(false);
            patternView.setInteractEnable(true);
            patternView.clearPattern();
        }
    };

    private void showWrongPattern() {

        patternView.setWrongFlag(true);
        patternView.setInteractEnable(false);
        handler.postDelayed(resetRunnable, 500);
    }

    /**
     * This check has a side effect: when it returns true it has already started the wrong-pattern
     * display.
     */
    private boolean isTooShort(List<PatternView.Cell> pattern) {

        if (pattern.size() < 4) {
            showWrongPattern();
            return true;
        }
        return false;
    }

    /** 输入次数 */
    private static int wrongCount = 0;
    private int lastCount = 0;
    /**
     * Unlike the static wrongCount, this count belongs to each instance and only init resets it.
     */
    public int attemptCount = 0;
    private int maxErrors = 0;
    private int photoThreshold;

    public void setInterface(IPatternLocker listener) {

        lockerListener = listener;
    }

    public void setLockPkgName(String pkg) {

        lockPkgName = pkg;

    }

}
