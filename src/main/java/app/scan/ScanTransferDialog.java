/*
 * A bottom-anchored transition dialog showing a headline chosen by process type, with an optional
 * animated progress bar, that closes itself. bindViews reads the transition page config to set the
 * display time and the per-tick progress step. show posts a pulse animation after 500 ms and, when
 * progress is off or the time is 1500 ms or less, a timed dismissal. Otherwise the pulse's end
 * starts a handler loop that advances the bar each tick and dismisses once progress passes 100
 * plus one step.
 */
package app.scan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mob.expedite.config.jsonbean.AppConfigBean;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.log.ExLogs;
import com.mob.safeexp.R;

public class ScanTransferDialog extends Dialog {
    private final String tag = "ScanTransferDialog";
    private Context context = null;
    private String text;
    private AppEntity.ProcessType processType;
    private TextView typeText = null, resultText = null;
    private View mainView = null, animatorView = null;
    private ProgressBar progressBar;
    private boolean progressAvailable;
    private long pageShowTime;

    /**
     * Percent added to the bar per tick; recalculated in bindViews from the page show time.
     */
    float increase = 2;
    /**
     * Delay between ticks in milliseconds. It drops to 0 once progress reaches 100, so the closing
     * ticks run without delay.
     */
    int interval = 10;
    final int baseInterval = 10;

    private float progress = 0;

    public ScanTransferDialog(Context context, AppEntity.ProcessType type, String text) {
        super(context, R.style.transfer);
        this.context = context;
        this.text = text;
        this.processType = type;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scan_transfer, null);
        setContentView(view);
        bindViews(view);
    }

    /**
     * Message 0 is one tick. It draws the bar clamped to 100, adds increase and reposts itself;
     * once progress exceeds 100 + increase, it posts the dismissal instead. With increase 2,
     * progress 100 and 102 both draw a full bar, then 104 > 102 dismisses.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    if (progress > increase + 100){
                        progressHandler.post(dismissTask);
                    }else {
                        progressBar.setVisibility(View.VISIBLE);
                        if(progress>100){
                            progressBar.setProgress(100);
                        }else {
                            progressBar.setProgress((int) progress);
                        }

                        progress+=increase;
                        if (progress>=100){
                            interval = 0;
                        }
                        progressHandler.sendEmptyMessageDelayed(0,interval);
                    }
                    break;
            }
        }
    };

    private void bindViews(View view) {
        AppConfigBean.TransitionPageConfig transitionConfig = AppConfigManager.getAppConfig(context).getTransitionPageConfig();
        progressAvailable = transitionConfig.isProgressAvailable();
        // Display times under 1500 ms are raised to 1500 ms.
        if(transitionConfig.getPageShowTime() < 1500){
            pageShowTime = 1500;
        }else {
            pageShowTime = transitionConfig.getPageShowTime();
        }

        // With interval 10, incr is always 30 / 10 = 3, so increase = 3000 / timeLength. For
        // example, pageShowTime 4500 gives timeLength 3000 and 1 percent per 10 ms tick.
        float timeLength = pageShowTime - 1500;
        // At exactly 1500 ms there is no extra time, so fixed values of 2 percent every 20 ms are
        // used.
        if (timeLength <= 0){
            increase = 2;
            interval = 20;
        }else {
            interval = 10;
            int progressLength = 30;
            int incr = progressLength/interval;
            if (incr<1){
                incr = 1;
            }
            increase = (interval*100*incr)/timeLength;
        }
        if (increase<0){
            increase =2;
            interval = 20;
        }


        ExLogs.d(tag, 2, "isProgressAvailable "+progressAvailable+"  posttime:"+pageShowTime+ " mIncrease:" + increase + "  interval:" + interval);

        typeText = (TextView) view.findViewById(R.id.transfer_type);
        resultText = (TextView) view.findViewById(R.id.transfer_result);
        mainView = view.findViewById(R.id.transfer_main);
        animatorView = view.findViewById(R.id.transfer_animator);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);


        // SECURITY_SCAN, DEEP_SCAN and PRIVACY_CLEAN show the fixed safety headline and put the
        // text in the result line, made visible only when the text is non-empty. The other listed
        // types use non-empty text as the headline; an unlisted type keeps the layout's text.
        switch (processType) {
            case CLEAN:
                if (!TextUtils.isEmpty(text)) {
                    typeText.setText(text);
                }
                break;
            case BATTERY:
                if (!TextUtils.isEmpty(text)) {
                    typeText.setText(text);
                }
                break;
            case SECURITY_SCAN:
            case DEEP_SCAN:
            case PRIVACY_CLEAN:
                typeText.setText(context.getResources().getString(R.string.result_state_safety));
                if (!TextUtils.isEmpty(text)) {
                    resultText.setText(text);
                    resultText.setVisibility(View.VISIBLE);
                }
                break;
            case CPU_COOLER:
                if (!TextUtils.isEmpty(text)) {
                    typeText.setText(text);
                }
                break;
        }
    }

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            cancelTasks();
            ScanTransferDialog.this.dismiss();
        }
    };

    /**
     * Removes a pending timed dismissal and pulse; queued progress messages are not removed by
     * this call.
     */
    public void cancelTasks() {
        progressHandler.removeCallbacks(dismissTask);
        progressHandler.removeCallbacks(progressTask);
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            startAnimation();
        }
    };

    @Override
    public void show() {
        super.show();
        // The pulse always starts 500 ms after showing. The timed dismissal is posted only when
        // the progress loop will not run, because that loop dismisses the dialog itself.
        progressHandler.postDelayed(progressTask, 500);
        if (!progressAvailable || pageShowTime<=1500){
            progressHandler.postDelayed(dismissTask, pageShowTime);
        }

    }

    private void startAnimation() {
        // Scales the view up to 1.25 and back on both axes over 500 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(animatorView, "scaleX", 1f, 1.25f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(animatorView, "scaleY", 1f, 1.25f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                 // Same condition that show used to skip the timed dismissal, so only one of the
                 // two paths closes the dialog.
                 if(progressAvailable && pageShowTime>1500){
                     progressHandler.sendEmptyMessage(0);
                 }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
