package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbevik.applock.Iterface.IOnPassWordCallBack;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.widget.Indicator;
import com.lorbevik.applock.widget.KeyboardNew;
import com.lorbevik.applock.widget.pattern.PatternView;

import java.util.List;

import app.scan.AppResources;
import app.scan.AppUtils;
import app.scan.LockerController;

/**
 * Sets the lock password: a PIN (default) or a pattern of at least 4 cells, entered twice. The
 * hash and the lock type are stored and the locker service restarts with them. On first set-up
 * (TYPE_FROM normal) the app lock home opens with ACTION_PWD_SET_SUCCESS.
 */
public class SetPwdActivity extends ThemableActivity implements IOnPassWordCallBack {

    public static final String ACTION_PWD_SET_SUCCESS = "com.lorbevik.applock.ACTION_PWD_SET_SUCCESS";

    private TextView titleView;
    private Indicator indicator;
    private KeyboardNew keyboard;
    private PatternView patternView;
    private TextView switchView;
    private int lockType = Constant.LOCK_TYPE.PIN.ordinal();
    private String firstInput;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.locker_activity_set_pwd);
        // Without TYPE_FROM, the screen counts as first set-up (FROME_NORAML).
        from = getIntent().getIntExtra("TYPE_FROM", Constant.SET_PWD_FROM.FROME_NORAML.ordinal());
        titleView = (TextView) findViewById(AppResources.IdRes.set_pwd_title);
        indicator = (Indicator) findViewById(AppResources.IdRes.set_pwd_indicator);
        keyboard = (KeyboardNew) findViewById(AppResources.IdRes.set_pwd_keyboard);
        patternView = (PatternView) findViewById(AppResources.IdRes.set_pwd_pattern);
        switchView = (TextView) findViewById(AppResources.IdRes.set_pwd_switch);

        indicator.setKeyboard(keyboard);
        indicator.setOnPasswordInputCompleted(new Indicator.OnInputCompletedListener() {
            @Override
            public void onInputCompleted(List<Integer> pwdList) {
                // The dots are cleared before the entry is handled, so the confirmation starts
                // empty.
                indicator.clear();
                onInput(AppUtils.listToString(pwdList));
            }
        });
        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<PatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<PatternView.Cell> pattern) {
                patternView.clearPattern();
                // A pattern under 4 cells only shows the too-short text. firstInput is unchanged,
                // so a short confirm attempt keeps the first entry.
                if (pattern.size() < 4) {
                    onPwdError();
                } else {
                    onInput(AppUtils.patternToString(pattern));
                }
            }
        });
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching type goes through setLockType, which drops any first entry, so a PIN
                // can never be confirmed by a pattern.
                setLockType(lockType == Constant.LOCK_TYPE.PIN.ordinal()
                        ? Constant.LOCK_TYPE.PATTERN.ordinal() : Constant.LOCK_TYPE.PIN.ordinal());
            }
        });
        // This runs last because setLockType needs every view found above. It applies the type
        // passed in by the caller, PIN by default.
        setLockType(getIntent().getIntExtra("LOCK_TYPE", Constant.LOCK_TYPE.PIN.ordinal()));
    }

    private void setLockType(int type) {
        lockType = type;
        firstInput = null;
        boolean pin = type == Constant.LOCK_TYPE.PIN.ordinal();
        indicator.setVisibility(pin ? View.VISIBLE : View.GONE);
        keyboard.setVisibility(pin ? View.VISIBLE : View.GONE);
        patternView.setVisibility(pin ? View.GONE : View.VISIBLE);
        switchView.setText(pin ? AppResources.StringRes.set_pwd_use_pattern : AppResources.StringRes.set_pwd_use_pin);
        titleView.setText(pin ? AppResources.StringRes.set_pwd_enter_pin : AppResources.StringRes.set_pwd_draw_pattern);
    }

    private void onInput(String input) {
        // Two steps: the first entry is kept, and the second must equal it. A mismatch clears the
        // first entry, so both must be entered again.
        if (firstInput == null) {
            firstInput = input;
            onEnterConfirmStatue();
        } else if (firstInput.equals(input)) {
            onPwdCorrect();
        } else {
            firstInput = null;
            onErrorToMore();
        }
    }

    @Override
    public void onEnterConfirmStatue() {
        titleView.setText(AppResources.StringRes.set_pwd_confirm);
    }

    @Override
    public void onPwdError() {
        titleView.setText(AppResources.StringRes.set_pwd_too_short);
    }

    /**
     * Both entries match: store the password and go on.
     */
    @Override
    public void onPwdCorrect() {
        // The password and the type are stored before the service restarts, so it starts with the
        // new values.
        PreferenceManager.getInstance().setPassword(firstInput);
        PreferenceManager.getInstance().setLockType(lockType);
        LockerController.getInstance().startLockerService();
        // The home opens only on normal first set-up. A reset from the security question carries
        // action CHANGE and skips this.
        if (from == Constant.SET_PWD_FROM.FROME_NORAML.ordinal()
                && !"CHANGE".equals(getIntent().getAction())) {
            Intent intent = new Intent(this, AppLockerActivity.class);
            intent.setAction(ACTION_PWD_SET_SUCCESS);
            // CLEAR_TOP brings an existing AppLockerActivity forward and closes the screens above
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The confirmation differs from the first entry: start over.
     */
    @Override
    public void onErrorToMore() {
        titleView.setText(AppResources.StringRes.set_pwd_not_match);
    }
}
