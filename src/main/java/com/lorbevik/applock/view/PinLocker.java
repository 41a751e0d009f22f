/*
 * Provides a PIN lock screen built from a keyboard and an Indicator. The indicator hands back the
 * digit list when input is complete, and the listener checks it against the stored password with
 * SystemUtils.isPasswordMatch. Failures are counted against preference limits and reported to an
 * IPinLocker listener: correct, error, too many errors, and the intruder-photo triggers. A wrong
 * PIN freezes the indicator and shows the wrong state, and a Runnable posted to the Handler later
 * clears it. Every constructor runs init, and the failure counter is static and shared by all
 * instances.
 */
package com.lorbevik.applock.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbevik.applock.Iterface.IInputingCallBack;
import com.lorbevik.applock.Iterface.IPinLocker;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.widget.Indicator;
import com.lorbevik.applock.widget.KeyboardNew;

import java.util.List;

import app.scan.AppResources;
import app.scan.AppUtils;
import app.scan.SystemUtils;

public class PinLocker extends FrameLayout {

    private ViewGroup rootView = null;
    private Indicator indicator = null;
    private KeyboardNew keyboard = null;
    private Context context = null;
    private Handler handler = null;
    private String lockPkgName = null;
    private IPinLocker lockerListener = null;
    private TextView hintView = null;

    public PinLocker(Context context) {

        super(context);
        init(context);
    }

    public PinLocker(Context context, int id) {

        super(context);
        init(context);
    }

    public PinLocker(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    public PinLocker(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * There is no null guard here, so the layout must have inflated. GONE also removes the hint's
     * space from the layout, which INVISIBLE would keep.
     */
    public void setHintTextVisible(boolean visible) {

        hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setKeyBoardTextColor(int color) {

        if (keyboard != null) {
            keyboard.setKeyColor(color);
        }
    }

    public void setDeleteIcon(int resId) {

        if (keyboard != null) {
            keyboard.setDeleteIcon(resId);
        }
    }

    public void setIndicatorDefaultColor(int color) {

        if (indicator != null) {
            indicator.setDefaultColor(color);
        }
    }

    /**
     * The whole setup is wrapped in try/catch, so a missing view or preference failure is only
     * logged. The view may then be left partly set up. The Handler is created before the input
     * listener, which posts to it.
     */
    public void init(Context context) {

        try {

            wrongCount = 0;
            attemptCount = 0;
            this.context = context;
            this.handler = new Handler();
            initViews();
            // The limits are read once. Later preference changes apply only on the next init.
            maxErrors = PreferenceManager.getInstance().getWrongTimesTop();
            photoThreshold = PreferenceManager.getInstance().getPhotoErrorTime();

            keyboard.setVibratorEnable(PreferenceManager.getInstance().isLockVibrate());
            keyboard.setInputingInterface(new IInputingCallBack() {

                @Override
                public void onInputting() {

                    if (lockerListener != null) {
                        lockerListener.onInputting();
                    }
                }
            });
            // The keyboard is handed to the indicator, which then reports completed input through
            // the listener registered below.
            indicator.setKeyboard(keyboard);
            indicator.setInteractEnable(true);
            indicator.setOnPasswordInputCompleted(new Indicator.OnInputCompletedListener() {

                @Override
                public void onInputCompleted(List<Integer> pwdList) {

                    try {

                        if (SystemUtils.isPasswordMatch(AppUtils.listToString(pwdList))) {
                            if (lockerListener != null) {
                                lockerListener.onPwdCorrect();
                            }
                        } else {
                            // A wrong PIN shows the wrong state and blocks input. resetRunnable
                            // restores both after 200 ms.
                            indicator.showWrong(true);
                            indicator.setInteractEnable(false);
                            handler.postDelayed(resetRunnable, 200);
                            wrongCount++;
                            attemptCount++;

                            if (lockerListener != null) {
                                // The first failure asks for a photo, and the failure whose count
                                // equals photoThreshold asks to save it. For example, with a
                                // threshold of 2, failure 1 takes and failure 2 saves.
                                // attemptCount is not reset at the limit, so the save fires at
                                // most once per init.
                                if (PreferenceManager.getInstance().isIntruderSelfieStatus()) {
                                    if (attemptCount == 1) {
                                        lockerListener.onTakePhoto();
                                    }
                                    if (photoThreshold == attemptCount) {
                                        lockerListener.onSavePhoto();
                                    }
                                }
                            }

                            // With maxErrors of 3, the third failure resets the shared wrongCount
                            // to 0 and reports too many errors, so the next failure counts as 1.
                            if (wrongCount >= maxErrors) {
                                wrongCount = 0;
                                lockerListener.onErrorTooMore();

                            } else {
                                lockerListener.onPwdError();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("PinLocker", "PinLocker.NullPointerException");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PinLocker", "PinLocker.Exception");

        }
    }

    /**
     * The indicator is cleared before the wrong state is removed and input is enabled again, so
     * the user never sees stale digits in the normal state.
     */
    Runnable resetRunnable = new Runnable() {

        @Override
        public void run() {

            indicator.clear();

            indicator.showWrong(false);
            indicator.setInteractEnable(true);
        }
    };

    /**
     * This count belongs to each instance and is reset only by init. The failure counter below is
     * static and shared.
     */
    public int attemptCount = 0;

    public void setInterface(IPinLocker listener) {

        lockerListener = listener;
    }

    public void setLockPkgName(String pkg) {

        lockPkgName = pkg;

    }

    private void initViews() {

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.layout.locker_view_pin_locker, this);
        keyboard = (KeyboardNew) rootView.findViewById(AppResources.id.pin_lock_keyboard);
        indicator = (Indicator) rootView.findViewById(AppResources.id.pin_lock_indic);
        hintView = (TextView) rootView.findViewById(AppResources.id.pin_lock_hint);
    }

    private static int wrongCount = 0;
    private int maxErrors = 0;
    private int photoThreshold;
}
