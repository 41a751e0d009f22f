/*
 * Shows a scan result in a dialog for one of two types: 11 for reclaimable memory and 22 for
 * clipboard privacy, with any other value leaving the inflated defaults. onCreate fills the views,
 * and show() then starts a spring that scales the content in. OK on memory runs a timed progress
 * animation that cleans junk at its end, OK on clipboard clears it at once, and cancel ignores the
 * finding. Each button outcome reports the click, calls ProcessData.dataCleaned and dismisses, so
 * setProcessData must be called before any button is tapped.
 */
package com.mob.expedite.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.mob.expedite.R;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.mgr.ScanManager;
import com.nineoldandroids.view.ViewHelper;

import app.scan.AppManager;
import app.scan.DeviceUtils;
import app.scan.ScanResultEvents;

public class ScanResultDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private int type; //弹框类型
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView currentMemoryView;
    private TextView clipboardContentView;
    private Button okButton, cancelButton;

    /**
     * Text such as " 63%" appended to the memory description; built by initPercent.
     */
    private String percentSuffix;
    private final String tag = "ScanResultDialog";
    private final int memoryType = 11;
    private final int clipboardType = 22;
    private final int defaultType = 0;

    /**
     * Starts as the junk size and is shrunk on each animation tick to the value shown in the
     * title.
     */
    private long memorySize;

    /**
     * Animation progress in percent, raised by 5 per tick.
     */
    private int progress = 0;
    private ProgressBar progressBar;
    private ScanManager scanManager;
    private LinearLayout contentLayout = null; //动画的View
    public interface ProcessData {
        void dataCleaned();
    }
    public void setProcessData(ProcessData u) {
        processData = u;
    }
    private ProcessData processData;
    /**
     * The type must be 11 or 22 for updateContent to fill the content.
     */
    public ScanResultDialog(Context context,int type) {
        super(context, R.style.sys_alert_dialog);
        this.context = context;
        this.type = type;
    }

    @Override
    public void show() {
        // super.show() creates the dialog on the first show, running onCreate, so contentLayout
        // exists before the spring touches it.
        super.show();
        startSpringAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_result);
        // Runs before initViews because updateContent reads percentSuffix.
        initPercent();
        initViews();
        setCanceledOnTouchOutside(true);
    }

    /**
     * 获取一个值，做为运行内存大小的后缀
     */
    private void initPercent(){
        int value = AppManager.getInstance().getProgress();
        percentSuffix = " " + value + "%";
    }

    private void initViews() {
        scanManager = ScanManager.getInstance();
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progress_clean);
        currentMemoryView = (TextView) findViewById(R.id.tv_current_memory);
        clipboardContentView = (TextView) findViewById(R.id.tv_clipboard_content);
        okButton = (Button) findViewById(R.id.btn_clip_ok);
        cancelButton = (Button) findViewById(R.id.btn_clip_cancel);

        // Taps on the outer area dismiss; contentLayout gets a listener with no case in onClick,
        // so taps on the content are consumed instead of reaching the outer area.
        findViewById(R.id.ll_parent).setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        updateContent();

        checkLanguage();
    }




    /**
     * Memory type: blue background, current junk size as the title and the memory OK text.
     * Clipboard type: purple background, a fixed privacy title and the clipboard text read from
     * ScanManager. Any other type leaves the layout as inflated.
     */
    private void updateContent() {
        if (type == memoryType) {
            rootLayout.setBackgroundResource(R.drawable.dialog_bg_blue);
            iconView.setImageResource(R.drawable.dialog_icon_memory);
            memorySize = scanManager.getJunkSize();
            titleView.setText(DeviceUtils.formatSizeWithUnit(memorySize));

            findViewById(R.id.ll_memory_content).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_clip).setVisibility(View.GONE);

            currentMemoryView.setText(context.getResources().getString(R.string.result_dialog_memory_desc) + percentSuffix);
            okButton.setText(context.getResources().getString(R.string.result_dialog_memory_ok));
            okButton.setTextColor(context.getResources().getColor(R.color.dialog_clean_btn_txt_color));

        } else if (type == clipboardType) {
            rootLayout.setBackgroundResource(R.drawable.dialog_bg_purple);
            iconView.setImageResource(R.drawable.dialog_icon_clipboard);
            titleView.setText(context.getResources().getString(R.string.result_dialog_privacy_title));

            findViewById(R.id.ll_memory_content).setVisibility(View.GONE);
            findViewById(R.id.rl_clip).setVisibility(View.VISIBLE);

            okButton.setText(context.getResources().getString(R.string.result_dialog_clip_ok));
            okButton.setTextColor(context.getResources().getColor(R.color.dialog_clip_btn_txt_color));
            //读取剪切版
            clipboardContentView.setText(scanManager.readClipboard());
        }
    }

    private void checkLanguage() {
        String currentLanguage = DeviceUtils.getLanguageCode(context);
        Log.e("Language",currentLanguage);
        // For Russian, both buttons get a dedicated size; getDimension already returns pixels, so
        // COMPLEX_UNIT_PX applies it without scaling it again.
        if ("ru".equals(DeviceUtils.getLanguageCode(context))) {
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.scan_result_dialog_btn_ru));
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.scan_result_dialog_btn_ru));
        }
    }


    /**
     * Each tick adds 5 to progress and reposts after 30 ms, so 20 visible steps reach 100, and the
     * 21st tick, at 105, cleans junk, notifies and dismisses about 620 ms after the click.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progress += 5;
                    if (progress > 100) {
                        ScanManager.getInstance().cleanJunk();
                        processData.dataCleaned();
                        ScanResultDialog.this.dismiss();
                    } else {
                        progressBar.setProgress(progress);

                        //更新文字
                        memorySize = (long)(memorySize * (1.0f - progress/ 100f));
                        titleView.setText(DeviceUtils.formatSizeWithUnit(memorySize));

                        progressHandler.sendEmptyMessageDelayed(0, 30);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Report arguments: the first is 0 for memory and 1 for clipboard, and the second is 1 for
        // cancel and 0 for OK.
        switch (v.getId()) {
            case R.id.ll_parent:
                dismiss();
                break;
            case R.id.btn_clip_cancel:
                if (type == memoryType) {
                    ScanResultEvents.reportScanResultDialogClick("0", "1");
                    //点击了取消按钮的上报
                    ScanManager.getInstance().ignoreJunk();
                    processData.dataCleaned();
                    dismiss();
                } else {
                    ScanResultEvents.reportScanResultDialogClick("1", "1");
                    ScanManager.getInstance().ignoreClipboard();
                    processData.dataCleaned();
                    dismiss();
                }
                break;
            case R.id.btn_clip_ok:
                if (type == memoryType) {
                    // A pending tick means the animation is running, so a repeated OK tap does not
                    // start a second chain.
                    if (progressHandler.hasMessages(0)) {
                        break;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    progressBar.setMax(100);
                    progressHandler.sendEmptyMessageDelayed(0, 20);
                    ScanResultEvents.reportScanResultDialogClick("0", "0");
                } else {
                    ScanResultEvents.reportScanResultDialogClick("1", "0");
                    ScanManager.getInstance().clearClipboard();
                    processData.dataCleaned();
                    dismiss();
                }
                break;
        }
    }

    /**
     * One spring system per dialog; each show creates a new spring in it.
     */
    SpringSystem springSystem = SpringSystem.create();
    private void startSpringAnimation() {
        Spring mSpring = springSystem.createSpring();
        // Starts at 0.5 and heads to 0; with tension 90 and friction 6 the value can swing below 0
        // before it settles.
        mSpring.setCurrentValue(0.5d);
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(90D, 6D));
        mSpring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float mappedValue = (float) spring.getCurrentValue();
                // Maps value v to scale 1 - 1.2v: 0.5 gives 0.4, 0 gives full size, and values
                // below 0 give a scale above 1.
                float scale = 1f - (mappedValue * 1.2f);
                ViewHelper.setScaleX(contentLayout, scale);
                ViewHelper.setScaleY(contentLayout, scale);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                ExLogs.d("ScanResultDialog",4, "onSpringAtRest!!!!!!!!!!!! " + spring.getCurrentValue());
            }

            @Override
            public void onSpringActivate(Spring spring) {
                ExLogs.d("ScanResultDialog",4, "onSpringActivate!!!!!!!!!!!! " + spring.getCurrentValue());
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                ExLogs.d("ScanResultDialog",4, "onSpringEndStateChange!!!!!!!!!!!! " + spring.getCurrentValue());
            }
        });
        mSpring.setEndValue(0);
    }

}
