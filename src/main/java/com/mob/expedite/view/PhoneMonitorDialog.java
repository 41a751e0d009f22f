/*
 * Builds a phone-status prompt for one monitored type (battery, memory, screen-on or CPU) and
 * drives its buttons, an optional countdown and event reports. The constructor first rolls the
 * random text state and picks layout one (every type but CPU) or layout two, then inflates and
 * fills only that layout and decides whether a countdown runs. The countdown is a self-reposting
 * Handler message that starts when the view is attached and is cleared on detach. Button clicks
 * and the countdown end both go to the OnDialogClickListener, which is called without a null check
 * and so must be set before either can happen. Show and click events are reported per type, with
 * the text state sent as a flag.
 */
package com.mob.expedite.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.mgr.MonitorManager;

import java.util.Random;

import app.scan.AppConfigManager;
import app.scan.BatteryHelper;
import app.scan.MainEvents;
import app.scan.PhoneMonitorHelper;

public class PhoneMonitorDialog extends LinearLayout implements View.OnClickListener {

    private View rootView;
    private ImageView iconView, logoView;
    private TextView contentOneView, contentTwoView;
    Button cancelOneButton, cancelTwoButton;
    private Button moreOneButton, moreTwoButton;
    private LinearLayout layoutOne, layoutTwo;
    private TextView countDownOneView, countDownTwoView;
    String tag = "PhoneMonitorDialog";

    /**
     * Seconds left; loaded from config in loadCountDownConfig and lowered by one on each handler
     * tick.
     */
    int countDownTime = 0;
    /**
     * Set by startCountDown during construction; attach and detach only start or clear ticks when
     * it is true.
     */
    private boolean countDownEnabled = true;

    /**
     * Each message with what 0 lowers countDownTime and reposts itself one second later, and the
     * first message that finds it at 0 ends the countdown. With countDownTime 3 the view shows 3,
     * then 2, 1 and 0 at one-second steps, and onCountDownFinished runs about four seconds after
     * attach.
     */
    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (countDownTime >= 1) {
                    countDownTime--;
                    if (useLayoutOne) {
                        countDownOneView.setText(String.valueOf(countDownTime));
                    } else {
                        countDownTwoView.setText(String.valueOf(countDownTime));
                    }
                    countDownHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    onCountDownFinished();
                }
            }
        }
    };
    /**
     * Receives both button clicks and the countdown end; when both callbacks fire, onMore always
     * comes before onDismiss.
     */
    public interface OnDialogClickListener {
        /**
         * 点击Button关闭弹框，和倒计时结束后调用此方法
         */
        void onDismiss();

        /**
         * 点击Button事件，和倒计时结束的事件，都会调用此方法
         * @param isNormal 是正常的4种显示方式，还是 反确诊的弹框选项
         */
        void onMore(boolean isNormal);
    }

    private OnDialogClickListener dialogClickListener;

    /**
     * True when the random roll beats the configured probability; it picks the first string of
     * each text pair and decides which button triggers onMore.
     */
    private boolean isNormalState = false; //是正常态文字，还是误诊态的文字

    private MonitorManager.MonitorType monitorType;
    private Context context;
    /**
     * Derived in loadProbability: false only for CPU, so CPU always uses layout two.
     */
    private boolean useLayoutOne = false; //tue使用view1,false使用view2

    /**
     * ----------------- 倒计时功能 start -----------------------
     */

    //倒计时截止显示后执行的操作
    // 0 - 执行默认点击事件 , 1 - 关闭弹框，2 - 隐藏倒计时
    private int countDownDisplayType = 0;


    /**
     * Creates an empty layout: nothing is inflated and context and monitorType stay unset.
     */
    public PhoneMonitorDialog(Context context) {
        super(context);
    }

    public PhoneMonitorDialog(Context context, MonitorManager.MonitorType monitorType) {
        super(context);
        this.context = context;
        this.monitorType = monitorType;
        // Must run before initViews, since the layout choice and text state it sets decide which
        // views are looked up and which strings are shown.
        loadProbability();
        initViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.dialogClickListener = listener;
    }


    /**
     * Fetches the type's second probability from app config (75 if the type matches no case) and
     * compares it with a roll from 0 to 100. The text is normal only when the roll is strictly
     * above it: with 75, rolls 76 to 100 give normal, 25 of 101 outcomes.
     */
    private void loadProbability() {
        int probability = 75;
        switch (monitorType) {
            case BATTERY: {
                probability = AppConfigManager.getAppConfig(context).getPhoneMonitorBatteryConfig().getSecondProbability();
            }
            break;
            case MEMERY: {
                probability = AppConfigManager.getAppConfig(context).getPhoneMonitorMemoryConfig().getSecondProbability();
            }
            break;
            case SCREEN_ON: {
                probability = AppConfigManager.getAppConfig(context).getPhoneMonitorScreenOnConfig().getSecondProbability();
            }
            break;
            case CPU: {
                probability = AppConfigManager.getAppConfig(context).getPhoneMonitorCpuTemConfig().getSecondProbability();
            }
            break;
        }
        int currentPro = getRandomValue();
        isNormalState = currentPro > probability;
        useLayoutOne = monitorType != MonitorManager.MonitorType.CPU;
    }

    private void initViews() {
        // Inflated without a parent so the constructor can add it with its own centered, full-size
        // params.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_phone_monitor, null);

        layoutOne = rootView.findViewById(R.id.ll_view_one);
        layoutTwo = rootView.findViewById(R.id.ll_view_two);


        // Only the active layout's views are looked up; the other layout's fields stay null, so
        // code touching them must check useLayoutOne first.
        if (useLayoutOne) {
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.GONE);


            logoView = rootView.findViewById(R.id.iv_logo);
            iconView = rootView.findViewById(R.id.iv_icon);
            contentOneView = rootView.findViewById(R.id.tv_content_one);
            cancelOneButton = rootView.findViewById(R.id.btn_cancel_one);
            moreOneButton = rootView.findViewById(R.id.btn_more_one);
            countDownOneView = rootView.findViewById(R.id.tv_countdown_one);
            // Kept hidden until startCountDown decides the countdown runs.
            countDownOneView.setVisibility(View.INVISIBLE);

            cancelOneButton.setOnClickListener(this);
            moreOneButton.setOnClickListener(this);

            setOneContent();
        } else {
            layoutOne.setVisibility(View.GONE);
            layoutTwo.setVisibility(View.VISIBLE);

            contentTwoView = rootView.findViewById(R.id.tv_content_two);
            cancelTwoButton = rootView.findViewById(R.id.btn_cancel_two);
            moreTwoButton = rootView.findViewById(R.id.btn_more_two);
            countDownTwoView = rootView.findViewById(R.id.tv_countdown_two);
            countDownTwoView.setVisibility(View.INVISIBLE);

            cancelTwoButton.setOnClickListener(this);
            moreTwoButton.setOnClickListener(this);

            setTwoContent();
        }

        // Runs last so the active layout's countdown view has already been found.
        setupCountDown();


    }

    @Override
    public void onClick(View v) {
        // More buttons pass false and cancel buttons pass true to both steps; the listener runs
        // before the report is sent.
        switch (v.getId()) {
            case R.id.btn_more_one:
            case R.id.btn_more_two:
                handleButtonAction(false);
                reportClick(false);
                break;
            case R.id.btn_cancel_one:
            case R.id.btn_cancel_two:
                handleButtonAction(true);
                reportClick(true);
                break;
        }
    }

    private void setupCountDown() {
        startCountDown();
    }

    /**
     * For normal battery or memory text, formats the live percentage into the string and colors
     * it; every other case shows the plain string.
     */
    private void setOneContent() {
        int strId = getContentStrId();
        if (isNormalState && (monitorType == MonitorManager.MonitorType.BATTERY || monitorType == MonitorManager.MonitorType.MEMERY)) {
            String originalContent = context.getString(strId);
            int usage = MonitorManager.MonitorType.BATTERY == monitorType
                    ? BatteryHelper.getInstance().getLevel()
                    : PhoneMonitorHelper.getMemoryUsagePercent(context);
            String target = usage + "%";
            // Inserts the percentage text, for example 42%, into the resource's format
            // placeholder.
            originalContent = String.format(originalContent, target);
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(originalContent);
            ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.tips_app_change_color));//设置颜色
            // The span starts at the first occurrence of the percentage's first character and runs
            // for the percentage's length; with 42% in the text the span covers 42%, provided no
            // earlier character in the string is that digit.
            int start = originalContent.indexOf(target.charAt(0));
            int end = originalContent.indexOf(target.charAt(0));
            spannableBuilder.setSpan(fcs, start, end + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentOneView.setText(spannableBuilder);
        } else {
            contentOneView.setText(context.getString(strId));
        }
    }

    private void setTwoContent() {
        int strId = getContentStrId();
        String str = context.getString(strId);
        contentTwoView.setText(str);
    }

    /**
     * Picks the first string of the type's pair for normal state and the _two string otherwise,
     * and sets the icon as a side effect. The CPU case leaves iconView alone, which matters
     * because iconView is only looked up in layout one and CPU always uses layout two; a type with
     * no case returns 0.
     */
    private int getContentStrId() {
        int strId = 0;
        switch (monitorType) {
            case BATTERY: {
                strId = isNormalState ?
                        R.string.dialog_phone_monitor_battery
                        : R.string.dialog_phone_monitor_battery_two;
                iconView.setImageResource(R.drawable.icon_dialog_battery);
            }
            break;
            case MEMERY: {
                strId = isNormalState ?
                        R.string.dialog_phone_monitor_memory
                        : R.string.dialog_phone_monitor_memory_two;
                iconView.setImageResource(R.drawable.icon_dialog_memory);
            }
            break;
            case SCREEN_ON: {
                strId = isNormalState ?
                        R.string.dialog_phone_monitor_screen_on_battery
                        : R.string.dialog_phone_monitor_screen_on_battery_two;
                iconView.setImageResource(R.drawable.icon_dialog_battery);
            }
            break;
            case CPU: {
                strId = isNormalState ?
                        R.string.dialog_phone_monitor_cpu
                        : R.string.dialog_phone_monitor_cpu_two;
            }
            break;
        }
        return strId;
    }

    /**
     * 根据配置显示倒计时
     */
    private void startCountDown() {
        // Decides once per dialog whether to count; when it does, the active layout's countdown
        // view shows the starting seconds, and ticking begins only on attach.
        countDownEnabled = loadCountDownConfig();
        if (countDownEnabled) {
            if (useLayoutOne) {
                countDownOneView.setVisibility(View.VISIBLE);
                countDownOneView.setText(String.valueOf(countDownTime));
            } else {
                countDownTwoView.setVisibility(View.VISIBLE);
                countDownTwoView.setText(String.valueOf(countDownTime));
            }
        }
    }

    /**
     * 获取随机值
     */
    private int getRandomValue() {
        Random random = new Random();
        // nextInt(101) yields 0 to 100 inclusive, 101 possible values.
        int value = random.nextInt(101);
        return value;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownEnabled) {
            // Schedules the first tick one second after attach; each tick schedules the next.
            countDownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownEnabled) {
            // Drops pending ticks so no countdown callback reaches the listener after the view
            // leaves the window.
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 加载倒计时相关的配置
     *
     * @return 倒计时结果随机参数
     */
    private boolean loadCountDownConfig() {
        // Reads all countdown settings in one pass; countDownTime and countDownDisplayType are
        // stored even when the countdown ends up off.
        AppConfigBean.AllMonitorConfig allMonitorConfig = AppConfigManager.getAppConfig(context).getAllMonitorConfig();

        boolean countDownIsEnable = allMonitorConfig.isCountDownIsEnable();

        int countDownProbability = allMonitorConfig.getCountDownProbability();

        countDownTime = allMonitorConfig.getCountDownTime();

        countDownDisplayType = allMonitorConfig.getCountDownDisType();

        // The roll from 0 to 100 must be at or below the probability, so 30 enables it for 31 of
        // 101 rolls, 100 always does, and a negative value never does.
        return countDownIsEnable && (getRandomValue() <= countDownProbability);//小于等于countDownProbability时才显示内容
    }

    /**
     * 处理最后结果的点击事件，是取消还是更多
     */
    private void handleButtonAction(boolean isCancel) {
        // Cancel calls onMore(false) only for the misdiagnosis text, and More calls onMore(true)
        // only for the normal text; both then dismiss.
        if (isCancel) { //取消
            if (!isNormalState) {
                dialogClickListener.onMore(false);
            }
            dialogClickListener.onDismiss();
        } else {
            if (isNormalState) {
                dialogClickListener.onMore(true);
            }
            dialogClickListener.onDismiss();
        }
    }

    /**
     * 进行上报
     */
    private void reportClick(boolean isCancel) {
        // The first argument is 0 for normal text and 1 otherwise; the second is 1 for cancel and
        // 0 for more.
        if (isCancel) {
            switch (monitorType) {
                case BATTERY: {
                    MainEvents.reportBatteryDialogClick(isNormalState ? "0" : "1", "1");
                }
                break;
                case MEMERY: {
                    MainEvents.reportMemoryDialogClick(isNormalState ? "0" : "1", "1");
                }
                break;
                case SCREEN_ON: {
                    MainEvents.reportScreenOnDialogClick(isNormalState ? "0" : "1", "1");
                }
                break;
                case CPU: {
                    MainEvents.reportCpuDialogClick(isNormalState ? "0" : "1", "1");
                }
                break;
            }

        } else {
            switch (monitorType) {
                case BATTERY: {
                    MainEvents.reportBatteryDialogClick(isNormalState ? "0" : "1", "0");
                }
                break;
                case MEMERY: {
                    MainEvents.reportMemoryDialogClick(isNormalState ? "0" : "1", "0");
                }
                break;
                case SCREEN_ON: {
                    MainEvents.reportScreenOnDialogClick(isNormalState ? "0" : "1", "0");
                }
                break;
                case CPU: {
                    MainEvents.reportCpuDialogClick(isNormalState ? "0" : "1", "0");
                }
                break;
            }
        }
    }

    /**
     * Reports one display event for the current type, using the same 0 for normal and 1 otherwise
     * flag as the click reports.
     */
    public void reportShow() {
        switch (monitorType) {
            case BATTERY: {
                MainEvents.reportBatteryDialogShow(isNormalState ? "0" : "1");
            }
            break;
            case MEMERY: {
                MainEvents.reportMemoryDialogShow(isNormalState ? "0" : "1");
            }
            break;
            case SCREEN_ON: {
                MainEvents.reportScreenOnDialogShow(isNormalState ? "0" : "1");
            }
            break;
            case CPU: {
                MainEvents.reportCpuDialogShow(isNormalState ? "0" : "1");
            }
            break;
        }
    }

    /**
     * Acts on the configured display type: 0 behaves like a default click by calling onMore with
     * the current text state and then onDismiss, 1 only dismisses, 2 just hides the countdown
     * number, and any other value does nothing. The handler stops reposting here in every case.
     */
    private void onCountDownFinished() {
        switch (countDownDisplayType) {
            case 0:
                dialogClickListener.onMore(isNormalState);
                dialogClickListener.onDismiss();
                break;
            case 1:
                dialogClickListener.onDismiss();
                break;
            case 2:
                if (useLayoutOne) {
                    countDownOneView.setVisibility(View.INVISIBLE);
                } else {
                    countDownTwoView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


}
