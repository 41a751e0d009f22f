/*
 * A themed dialog offering one-tap shortcuts to CPU cooling, battery scan and junk clean, plus a
 * quit button. onCreate inflates the layout, wires the views and reports a show event; each click
 * reports an index, starts the chosen screen and dismisses. For CPU and clean the target depends
 * on state: a cooling run within the last 5 minutes, or a clean that JunkCleanManager does not
 * allow, opens the result screen with zero-valued results instead of running the task again.
 */
package app.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mob.expedite.MyApp;
import com.mob.expedite.activity.BatteryScanActivity;
import com.mob.expedite.activity.CleanActivity;
import com.mob.expedite.activity.CpuCoolActivity;
import com.mob.expedite.activity.ResultSafetyActivity;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.safeexp.R;

public class OneTapDialog extends Dialog implements View.OnClickListener {

    private View rootView = null;
    private Context context = null;

    private View quitView = null;
    private View cpuView = null;
    private View batteryView = null;
    private View cleanView = null;
    private TextView resultText = null;

    /**
     * Reused across clicks; each click builds a new Intent into it before starting the activity.
     */
    private Intent intent = null;
    private String title = null;
    private Window window = null;

    public OneTapDialog(Context context, String title) {
        super(context, R.style.upgrade_dialog_style);
        this.title = title;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(context).inflate(R.layout.one_tap_view, null);
        setContentView(rootView);
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);

        window.setBackgroundDrawableResource(R.color.transparent);        //修改背景色（透明）
        // Outside touches do not dismiss, while the back key still cancels because the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);

        bindViews(rootView);
        // Reported on every creation, so each show counts once.
        MainEvents.reportOneTapDialogShow();
    }

    private void bindViews(View view) {
        resultText = (TextView) rootView.findViewById(R.id.tap_result_txt);
        quitView = rootView.findViewById(R.id.tap_quit);
        cpuView = rootView.findViewById(R.id.tap_cpu);
        batteryView = rootView.findViewById(R.id.tap_battery);
        cleanView = rootView.findViewById(R.id.tap_clean);
        // The title-based message appears at most once per 5 minutes (300,000 ms): showing it
        // stamps "tap_show" with now, and within that window the generic booster message is used.
        // A missing stamp reads as 0, so the first show always takes the title branch.
        if ((System.currentTimeMillis() - PrefsUtil.getLong(MyApp.getAppContext(), "tap_show", 0L)) > 300000L) {
            resultText.setText(title + " " + context.getString(R.string.safe_head_booster_desc));
            PrefsUtil.putLong(MyApp.getAppContext(), "tap_show", System.currentTimeMillis());
        } else {
            resultText.setText(context.getString(R.string.safe_state_phone_booster));
        }
        quitView.setOnClickListener(this);
        cpuView.setOnClickListener(this);
        batteryView.setOnClickListener(this);
        cleanView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Reported indices: "0" quit, "1" CPU, "2" battery, "3" clean.
        switch (view.getId()) {
            case R.id.tap_quit:
                MainEvents.reportOneTapDialogClick("0");
                dismiss();
                break;
            case R.id.tap_cpu:
                MainEvents.reportOneTapDialogClick("1");
                // Last cooling more than 5 minutes ago, or never (default 0), opens the cooler;
                // otherwise the result screen opens with the current temperature, a drop of 0 and
                // an EMPTY done type.
                if ((System.currentTimeMillis() - SettingsPrefs.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L)) > 300000L) {
                    intent = new Intent(context, CpuCoolActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                } else {
                    intent = new Intent(context, ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                    intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, ThermalReader.getTemperature());
                    intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                    intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                }
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.tap_battery:
                MainEvents.reportOneTapDialogClick("2");
                intent = new Intent(context, BatteryScanActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.tap_clean:
                MainEvents.reportOneTapDialogClick("3");
                // When JunkCleanManager disallows cleaning, the result screen opens with 0 space
                // cleaned.
                if (JunkCleanManager.getInstance().isCleanAllowed()) {
                    intent = new Intent(context, CleanActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                } else {
                    intent = new Intent(context, ResultSafetyActivity.class);
                    intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.oneTap);
                    intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                    intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                }
                context.startActivity(intent);
                dismiss();
                break;
            default:
                break;
        }
    }
}
