package com.lorbevik.applock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.lorbevik.applock.Iterface.IPatternLocker;
import com.lorbevik.applock.Iterface.IPinLocker;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.view.PatternLocker;
import com.lorbevik.applock.view.PinLocker;

import app.scan.AppResources;

/**
 * Asks for the lock password (PIN or pattern, as set) before the app lock settings open. The right
 * password closes it with RESULT_OK; Back leaves the app instead of showing the settings.
 */
public class LockActivity extends ThemableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.locker_activity_lock);
        FrameLayout content = (FrameLayout) findViewById(AppResources.IdRes.lock_content);
        // Any stored type other than PATTERN's ordinal gets the PIN pad.
        if (PreferenceManager.getInstance().getLockType() == Constant.LOCK_TYPE.PATTERN.ordinal()) {
            PatternLocker locker = new PatternLocker(this);
            locker.setInterface(new IPatternLocker() {
                // Only a correct password acts here. The other callbacks leave the screen as it
                // is.
                @Override
                public void onStart() {
                }

                @Override
                public void onPwdCorrect() {
                    unlocked();
                }

                @Override
                public void onPwdError() {
                }

                @Override
                public void onErrorTooMore() {
                }

                @Override
                public void onDestroyView() {
                }

                @Override
                public void onJumpToMain() {
                }

                @Override
                public void onTakePhoto() {
                }

                @Override
                public void onSavePhoto() {
                }
            });
            content.addView(locker);
        } else {
            PinLocker locker = new PinLocker(this);
            locker.setInterface(new IPinLocker() {
                @Override
                public void onInputting() {
                }

                @Override
                public void onPwdCorrect() {
                    unlocked();
                }

                @Override
                public void onPwdError() {
                }

                @Override
                public void onErrorTooMore() {
                }

                @Override
                public void onDestroyView() {
                }

                @Override
                public void onJumpToMain() {
                }

                @Override
                public void onTakePhoto() {
                }

                @Override
                public void onSavePhoto() {
                }
            });
            content.addView(locker);
        }
    }

    private void unlocked() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The whole task goes to the background without finishing this screen, so the caller
            // gets no result and the settings stay hidden.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
