/*
 * Shows an embedded popup for an app being installed, upgraded or removed (dialogType 1 to 3,
 * first half of one layout) or for the charge monitor (type 4, second half). The full constructor
 * picks the half, binds its views and text and rolls whether a countdown runs; attaching to a
 * window then starts a one-second tick that counts down and ends with a configured action. Clicks
 * run a clean step, open an activity or close, and every exit calls the listener from
 * setOnPopViewDimissListener, which must be set first. Closing the first half also updates a
 * stored not-ask counter from the checkbox.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.activity.CleanActivity;
import com.mob.expedite.activity.ResultSafetyActivity;
import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.log.ExLogs;

import java.io.File;
import java.util.List;
import java.util.Random;

import app.scan.AppConfigManager;
import app.scan.BaseJunkItem;
import app.scan.DeviceUtils;
import app.scan.FileUtil;
import app.scan.MainEvents;
import app.scan.SettingsPrefs;

/**
 * Views of the half that is not shown are never looked up and stay null, so code that touches
 * first-half views must only run for types 1 to 3.
 */
public class AppChangeTipsDialog extends LinearLayout implements View.OnClickListener {

    /**
     * Tag for the before and after size logs in deleteApk.
     */
    String logTag = "NewInstallAppReceiver";

    private Context context;
    // 1:新安装 2:升级 3:卸载 4:充电监控
    private int dialogType;
    /**
     * Used to look up the label and icon shown in the first half.
     */
    private String packageName;
    /**
     * Source of the size in the text and the file removed by the clean button for types 1 and 2;
     * may be empty, in which case the size is empty and nothing is deleted.
     */
    private String apkPath;
    /**
     * Items cleaned by the clean button for type 3, but only those marked selected; null or empty
     * means nothing is cleaned.
     */
    private List<BaseJunkItem> installedApps = null;
    /**
     * True for every type but 4; decides which layout half and which countdown label are used.
     */
    private boolean isStyleOne = false;
    /**
     * Set only by computeProbability, which runs only for the second half, so it stays false for
     * types 1 to 3. It picks the text, swaps the two buttons' actions, and sets the launch source
     * and the report values.
     */
    private boolean isProbabilityHit = false;  //是否中奖
    /**
     * Loaded from config by shouldShowCountdown and lowered by one on each tick.
     */
    int countdownSeconds = 0;
    /**
     * Chosen end action from config: 0 opens the follow-up screen, 1 closes, 2 only hides the
     * label.
     */
    private int countdownDisType = 0;
    /**
     * Gates both starting the tick on attach and clearing it on detach.
     */
    private boolean countdownShown;
    private View contentView;
    private LinearLayout viewOne;
    private LinearLayout viewTwo;
    private RelativeLayout cancelLayout;
    private ImageView iconView;
    private TextView contentText;
    private LinearLayout tipsLayout;
    private CheckBox tipsCheckBox;
    private TextView tipsText;
    private Button cleanButton;
    private Button moreButton;
    private TextView countdownOne;
    private TextView countdownTwo;
    private TextView contentTwoText;
    Button cancelTwoButton;
    private Button moreTwoButton;


    /**
     * Callback the host uses to remove this view; every closing path calls it without a null
     * check.
     */
    public interface OnPopViewDismssListener {
        void dismiss();
    }

    private OnPopViewDismssListener popDismissListener;

    public void setOnPopViewDimissListener(OnPopViewDismssListener listener) {
        this.popDismissListener = listener;
    }

    public AppChangeTipsDialog(Context context) {
        super(context);
    }

    public AppChangeTipsDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppChangeTipsDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor stores the context and inflates content; the other three leave the
     * view empty and context null. initStyle must run before initViews because initViews branches
     * on isStyleOne, and addView comes last because contentView exists only after initViews.
     */
    public AppChangeTipsDialog(Context context, int dialogType, String packageName, String apkPath, List<BaseJunkItem> items) {
        super(context);
        this.context = context;
        this.dialogType = dialogType;
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.installedApps = items;
        initStyle();
        initViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(contentView, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One delayed message is enough, because each tick posts the next one itself.
        if (countdownShown) {
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks so none runs while off-window; a later attach resumes from the
        // current countdownSeconds.
        if (countdownShown) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initStyle() {
        isStyleOne = dialogType != 4;
    }

    private void initViews() {
        // Inflated without a parent; the layout params are supplied by addView in the constructor.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_tips_app_change, null);
        viewOne = (LinearLayout) contentView.findViewById(R.id.ll_view_one);
        viewTwo = (LinearLayout) contentView.findViewById(R.id.ll_view_two);
        if (isStyleOne) {
            viewOne.setVisibility(VISIBLE);
            viewTwo.setVisibility(GONE);
            cancelLayout = (RelativeLayout) contentView.findViewById(R.id.rl_cancel);
            iconView = (ImageView) contentView.findViewById(R.id.iv_icon);
            contentText = (TextView) contentView.findViewById(R.id.tv_content);
            tipsLayout = (LinearLayout) contentView.findViewById(R.id.ll_tips);
            tipsCheckBox = (CheckBox) contentView.findViewById(R.id.iv_tips_icon);
            tipsText = (TextView) contentView.findViewById(R.id.tv_tips_content);
            cleanButton = (Button) contentView.findViewById(R.id.btn_clean);
            moreButton = (Button) contentView.findViewById(R.id.btn_more);
            countdownOne = (TextView) contentView.findViewById(R.id.tv_countdown_one);
            // Hidden until updateCountdown decides the countdown is shown.
            countdownOne.setVisibility(INVISIBLE);
            cancelLayout.setOnClickListener(this);
            cleanButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            bindAppInfo();
            setupNotAskOption();
        } else {
            viewOne.setVisibility(GONE);
            viewTwo.setVisibility(VISIBLE);
            contentTwoText = (TextView) contentView.findViewById(R.id.tv_content_two);
            cancelTwoButton = (Button) contentView.findViewById(R.id.btn_cancel_two);
            moreTwoButton = (Button) contentView.findViewById(R.id.btn_more_two);
            countdownTwo = (TextView) contentView.findViewById(R.id.tv_countdown_two);
            // Hidden until updateCountdown decides the countdown is shown.
            countdownTwo.setVisibility(INVISIBLE);
            cancelTwoButton.setOnClickListener(this);
            moreTwoButton.setOnClickListener(this);
            bindTwoContent();
        }
        // Runs for both halves, after the countdown labels are bound, and also loads the countdown
        // settings.
        updateCountdown();
    }

    @Override
    public void onClick(View view) {
        // rl_cancel, btn_clean and btn_more exist only in the first half; btn_cancel_two and
        // btn_more_two exist only in the second.
        switch (view.getId()) {
            case R.id.rl_cancel:
                // Close report: first value "2", second value is the type index 0, 1 or 2 for
                // types 1, 2, 3.
                switch (dialogType) {
                    case 1:
                        MainEvents.reportChangeDialogClick("2", "0");
                        break;
                    case 2:
                        MainEvents.reportChangeDialogClick("2", "1");
                        break;
                    case 3:
                        MainEvents.reportChangeDialogClick("2", "2");
                    default:
                        break;
                }
                dismissDialog();
                break;
            case R.id.btn_clean:
                onCleanClicked();
                break;
            case R.id.btn_cancel_two:
                handleTwoButton(true);
                reportTwoButton(true);
                break;
            case R.id.btn_more_two:
                handleTwoButton(false);
                reportTwoButton(false);
                break;
            case R.id.btn_more:
                openCleanActivity();
                break;
        }
    }

    /**
     * The threshold is 75 unless type 4 reads it from config; a hit needs the roll in 0..100 to
     * exceed it. With 75, rolls 76 to 100 hit, 25 of 101 values.
     */
    private void computeProbability() {
        int probabilityValue = 75;
        switch (dialogType) {
            case 4:
                AppConfigBean appConfigBean = AppConfigManager.getAppConfig(context);
                probabilityValue = appConfigBean.getPhoneMonitorChargeConfig().getSecondProbability();
                break;
        }
        isProbabilityHit = (getRandomValue() > probabilityValue);
    }

    /**
     * Rolls the probability before choosing text; a hit picks the string without the "_two"
     * suffix. Only reached for type 4, the one case that sets resId.
     */
    private void bindTwoContent() {
        int resId = 0;
        computeProbability();
        switch (dialogType) {
            case 4:
                resId = R.string.dialog_phone_monitor_charge_battery_two;
                if (isProbabilityHit) {
                    resId = R.string.dialog_phone_monitor_charge_battery;
                }
                break;
        }
        contentTwoText.setText(context.getString(resId));
    }

    /**
     * Stores the decision in countdownShown and shows the label with the starting number; if not
     * shown, the label stays invisible.
     */
    private void updateCountdown() {
        countdownShown = shouldShowCountdown();
        if (countdownShown) {
            if (isStyleOne) {
                countdownOne.setVisibility(VISIBLE);
                countdownOne.setText(String.valueOf(countdownSeconds));
            } else {
                countdownTwo.setVisibility(VISIBLE);
                countdownTwo.setText(String.valueOf(countdownSeconds));
            }
        }
    }

    /**
     * Falls back to the package name when the label is empty and to a bundled icon when none is
     * found, then fills the text and reports a show with "0" and the type index.
     */
    private void bindAppInfo() {
        String appName;
        Drawable icon = DeviceUtils.getAppIcon(context, packageName);
        if (TextUtils.isEmpty(DeviceUtils.getAppLabel(context, packageName))) {
            appName = packageName;
        } else {
            appName = DeviceUtils.getAppLabel(context, packageName);
        }
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageResource(R.drawable.default_trojan_icon);
        }
        switch (dialogType) {
            case 1:
                setFormattedContent(R.string.tips_new_install_content, appName, 1);
                MainEvents.reportChangeDialogShow("0", "0");
                break;
            case 2:
                setFormattedContent(R.string.tips_upgrade_content, appName, 2);
                MainEvents.reportChangeDialogShow("0", "1");
                break;
            case 3:
                setFormattedContent(R.string.tips_uninstall_content, appName, 3);
                MainEvents.reportChangeDialogShow("0", "2");
            default:
                break;
        }
    }

    /**
     * Formats the tip and colors its parts. For uninstall only the name is formatted and its first
     * appName.length() characters are colored. Otherwise the string must start with the name and
     * end with the size plus one more character: the name part and the tail holding the size are
     * colored, and the middle is not.
     */
    private void setFormattedContent(int resId, String appName, int type) {
        String formatString;
        String str1;
        String str2;
        contentText.setText("");
        if (type == 3) {  //卸载
            // The uninstall string takes only the name.
            formatString = String.format(context.getString(resId), appName);
        } else {
            formatString = String.format(context.getString(resId), appName, getApkSize());
        }
        if (type == 3) {
            SpannableStringBuilder builder = new SpannableStringBuilder(formatString);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_app_change_color));
            builder.setSpan(greenSpan, 0, appName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(builder);
        } else {
            // The first appName.length() characters are taken as the name.
            str1 = formatString.subSequence(0, appName.length()).toString();
            str2 = formatString.subSequence(appName.length(), formatString.length()).toString();
            SpannableString spannableString1 = new SpannableString(str1);
            SpannableString spannableString2 = new SpannableString(str2);
            spannableString1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tips_app_change_color)), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colors the size and the one character after it. Example: size "12.3MB" (6 chars) in
            // a 20-char tail gives a span from 13 to 20.
            spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tips_app_change_color)), str2.length() - getApkSize().length() - 1, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.append(spannableString1);
            contentText.append(spannableString2);
        }
    }

    /**
     * Number and unit for the file's length, or an empty string when no path is given.
     */
    private String getApkSize() {
        String size = "";
        if (!TextUtils.isEmpty(apkPath)) {
            size = DeviceUtils.sizeText(new File(apkPath).length()) + DeviceUtils.sizeUnit(new File(apkPath).length());
        }
        return size;
    }

    /**
     * Reads the counter once; the click listener keeps this value, so changes later in this view's
     * life are not seen. At count 2 the alternate text is shown and a show is reported with "1"
     * and the type index.
     */
    private void setupNotAskOption() {
        final int notAskCount = SettingsPrefs.getInstance().getAppChangeTipsNotAskCount();
        if (notAskCount == 2) {
            tipsText.setText(context.getString(R.string.tips_not_ask_two));
            switch (dialogType) {
                case 1:
                    MainEvents.reportChangeDialogShow("1", "0");
                    break;
                case 2:
                    MainEvents.reportChangeDialogShow("1", "1");
                    break;
                case 3:
                    MainEvents.reportChangeDialogShow("1", "2");
                default:
                    break;
            }
        }
        tipsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row flips the box; its state is only read when the view
                // closes.
                tipsCheckBox.setChecked(!tipsCheckBox.isChecked());
                if (notAskCount == 2) {
                    switch (dialogType) {
                        case 1:
                            MainEvents.reportChangeDialogClick("4", "0");
                            break;
                        case 2:
                            MainEvents.reportChangeDialogClick("4", "1");
                            break;
                        case 3:
                            MainEvents.reportChangeDialogClick("4", "2");
                            break;
                    }
                } else {
                    switch (dialogType) {
                        case 1:
                            MainEvents.reportChangeDialogClick("3", "0");
                            break;
                        case 2:
                            MainEvents.reportChangeDialogClick("3", "1");
                            break;
                        case 3:
                            MainEvents.reportChangeDialogClick("3", "2");
                            break;
                    }
                }
            }
        });
    }

    /**
     * Types 1 and 2 delete the package file, type 3 cleans the selected items; each reports "0"
     * with its type index, then closes.
     */
    private void onCleanClicked() {
        switch (dialogType) {
            case 1:
                deleteApk();
                MainEvents.reportChangeDialogClick("0", "0");
                break;
            case 2:
                deleteApk();
                MainEvents.reportChangeDialogClick("0", "1");
                break;
            case 3:
                stopAppEntities();
                MainEvents.reportChangeDialogClick("0", "2");
            default:
                break;
        }
        dismissDialog();
    }

    /**
     * Logs the size before and after deleting; once the file is gone, File.length gives 0.
     */
    private void deleteApk() {
        if (!TextUtils.isEmpty(apkPath)) {
            if (FileUtil.exists(apkPath)) {
                ExLogs.e(logTag, 0, "apkPath:  " + apkPath + "size: " + new File(apkPath).length());
                FileUtil.delete(apkPath);
                ExLogs.e(logTag, 0, "apkPath:  " + apkPath + "size: " + new File(apkPath).length());
            }
        }
    }

    private void stopAppEntities() {
        if (installedApps == null || installedApps.size() == 0) {

        } else {
            for (BaseJunkItem item : installedApps) {
                if (item.isSelected()) {
                    item.clean();
                }
            }
        }
    }

    /**
     * Reports "1" with the type index, then starts the clean screen. FLAG_ACTIVITY_NEW_TASK lets
     * the start work from a non-Activity context. Also reached when the countdown ends for types 1
     * to 3.
     */
    private void openCleanActivity() {
        switch (dialogType) {
            case 1:
                MainEvents.reportChangeDialogClick("1", "0");
                break;
            case 2:
                MainEvents.reportChangeDialogClick("1", "1");
                break;
            case 3:
                MainEvents.reportChangeDialogClick("1", "2");
            default:
                break;
        }

        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromAppChangeDialog);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dismissDialog();
    }

    /**
     * With the box checked, the counter goes up by one and the time is saved only while the old
     * count was under 2 (0 to 1 and 1 to 2 save it, 2 to 3 does not). Unchecked, a count under 2
     * resets to 0 and a higher one is kept. Uses tipsCheckBox, so every caller is a first-half
     * path.
     */
    private void dismissDialog() {
        int notAskCount = SettingsPrefs.getInstance().getAppChangeTipsNotAskCount();
        if (tipsCheckBox.isChecked()) {
            SettingsPrefs.getInstance().setAppChangeTipsNotAskCount(notAskCount + 1);
            if (notAskCount < 2) {
                SettingsPrefs.getInstance().setAppChangeTipsShowLastTime(System.currentTimeMillis());
            }
        } else {
            if (notAskCount < 2) {
                SettingsPrefs.getInstance().setAppChangeTipsNotAskCount(0);
            }
        }
        popDismissListener.dismiss();
    }

    /**
     * Returns 0 to 100 inclusive, 101 possible values.
     */
    private int getRandomValue() {
        int ret = 0;
        Random random = new Random();
        ret = random.nextInt(101);
        return ret;
    }

    /**
     * Created with no Looper, so it runs on the looper of the thread that builds this view.
     * Example with countdownSeconds 3: ticks show 2, 1, 0, and the fourth tick, four seconds after
     * attach, finishes without posting again.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countdownSeconds >= 1) {
                        countdownSeconds--;
                        if (isStyleOne) {
                            countdownOne.setText(String.valueOf(countdownSeconds));
                        } else {
                            countdownTwo.setText(String.valueOf(countdownSeconds));
                        }
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        onCountdownFinished();
                    }
                    break;
            }
        }
    };

    /**
     * Also loads countdownSeconds and countdownDisType as side effects, which the tick and end
     * action rely on. When enabled, it shows on a roll at or below the configured value: 30 shows
     * for 0 to 30, 31 of 101 values.
     */
    private boolean shouldShowCountdown() {
        boolean shouldShow = false;
        AppConfigBean appConfigBean = AppConfigManager.getAppConfig(context);
        boolean isEnable = appConfigBean.getAllMonitorConfig().isCountDownIsEnable();
        int probabilityValue = appConfigBean.getAllMonitorConfig().getCountDownProbability();
        countdownSeconds = appConfigBean.getAllMonitorConfig().getCountDownTime();
        countdownDisType = appConfigBean.getAllMonitorConfig().getCountDownDisType();
        if (isEnable) {
            if (getRandomValue() <= probabilityValue) {
                shouldShow = true;
            } else {
                shouldShow = false;
            }
        } else {
            shouldShow = false;
        }
        return shouldShow;
    }

    /**
     * Type 0 opens the clean screen for types 1 to 3 or the safety result for type 4; type 1 only
     * closes; type 2 leaves the popup open and hides the label. Other values do nothing.
     */
    private void onCountdownFinished() {
        switch (countdownDisType) {
            case 0:
                switch (dialogType) {
                    case 1:
                    case 2:
                    case 3:
                        openCleanActivity();
                        break;
                    case 4:
                        openResultSafety();
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                popDismissListener.dismiss();
                break;
            case 2:
                if (isStyleOne) {
                    countdownOne.setVisibility(INVISIBLE);
                } else {
                    countdownTwo.setVisibility(INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The roll swaps the buttons' meaning: without a hit, cancel opens the result screen and
     * "more" closes; with a hit, it is the other way round.
     */
    private void handleTwoButton(boolean isCancel) {
        if (isCancel) {
            if (!isProbabilityHit) {
                openResultSafety();
            } else {
                popDismissListener.dismiss();
            }
        } else {
            if (isProbabilityHit) {
                openResultSafety();
            } else {
                popDismissListener.dismiss();
            }
        }
    }


    /**
     * The source extra marks which text was shown: the "One" source on a hit, the "Two" source
     * otherwise.
     */
    private void openResultSafety() {
        int source = Constant.ProcessKey.ProcessTypeFromSource.fromDisConnetChargeTwoDialog;
        if (isProbabilityHit) {
            source = Constant.ProcessKey.ProcessTypeFromSource.fromDisConnetChargeOneDialog;
        }
        Intent intent = new Intent(context, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONEMONITOR);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        popDismissListener.dismiss();
    }


    /**
     * First value "0" on a hit and "1" otherwise; second value "1" for cancel, "0" for more. Only
     * type 4 reports.
     */
    private void reportTwoButton(boolean isCancel) {
        if (isCancel) {
            switch (dialogType) {
                case 4:
                    String value = isProbabilityHit ? "0" : "1";
                    MainEvents.reportUnchargeDialogClick(value, "1");
                    break;
            }
        } else {
            switch (dialogType) {
                case 4:
                    String value = isProbabilityHit ? "0" : "1";
                    MainEvents.reportUnchargeDialogClick(value, "0");
                    break;
            }
        }
    }

    /**
     * Public, for the host to call after construction; the value depends on the roll made in the
     * constructor. Only type 4 reports here, since types 1 to 3 already report in bindAppInfo.
     */
    public void reportShow() {
        switch (dialogType) {
            case 4:
                String value = isProbabilityHit ? "0" : "1";
                MainEvents.reportUnchargeDialogShow(value);
                break;
            default:
                break;

        }
    }
}
