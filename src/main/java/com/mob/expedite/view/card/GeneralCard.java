/*
 * Renders one result card whose background, icon, title, subtitle and button text all come from
 * its GeneralCardData, and on a tap routes to the flow that matches the card's type. bindViews
 * fills the views from createView and installs one click handler. That handler first logs an
 * analytics event through toAnalyseResult, then switches on the type. Boost and CPU cards open
 * their feature activity, or the shared result screen if the feature ran within the last five
 * minutes; clean cards do the same, depending on whether cleaning is allowed. Payment and
 * virus-update cards may ask the owner to drop the card through CardCallback. updateTitle
 * highlights a temperature suffix on CPU titles when the reading counts as hot.
 */
package com.mob.expedite.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.expedite.LibConstants.AnalyseDealResultEnum;
import com.mob.expedite.MyApp;
import com.mob.expedite.R;
import com.mob.expedite.activity.BatteryScanActivity;
import com.mob.expedite.activity.CleanActivity;
import com.mob.expedite.activity.CpuCoolActivity;
import com.mob.expedite.activity.DeepScannerActivity;
import com.mob.expedite.activity.PayResultActivity;
import com.mob.expedite.activity.PhoneBoostActivity;
import com.mob.expedite.activity.ResultSafetyActivity;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.view.VirusUpdateDialog;
import com.mob.expedite.view.card.model.GeneralCardData;

import org.norralor.notiaggregatelib.NotiAggregate;

import app.scan.CardHolder;
import app.scan.DeviceUtils;
import app.scan.JunkCleanManager;
import app.scan.ResultSafeEvents;
import app.scan.SettingsPrefs;
import app.scan.ThermalReader;

public class GeneralCard extends CardHolder<GeneralCardData> {

    /**
     * Notified with the card's type when a card should be removed. The PAYUNOPEN tap and the virus
     * dialog's success path call it without a null check.
     */
    CardCallback callback;
    private Handler handler = new Handler();

    public GeneralCard(Context context, GeneralCardData data, CardCallback callback) {
        super(context, data);
        this.callback = callback;
    }

    @Override
    protected void onBind() {

    }

    @Override
    protected void onUnbind() {

    }

    @Override
    public void bindViews() {
        ((RelativeLayout) rootView.findViewById(R.id.rl_icon_bg)).setBackgroundResource(data.getCount());
        updateTitle(((TextView) rootView.findViewById(R.id.tv_title)));
        ((TextView) rootView.findViewById((R.id.tv_content))).setText(data.getSubtitle());
        ((TextView) rootView.findViewById((R.id.btn_ok))).setText(data.getSummary());
        ((ImageView) rootView.findViewById((R.id.iv_icon))).setImageResource(data.getLevel());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onUnbind();

                Intent intent;
                // The event is sent before the switch, so every tap is logged. This includes taps
                // that then do nothing, such as a notification cleaner tap without permission
                // outside ResultSafetyActivity.
                ResultSafeEvents.reportItemClick(toAnalyseResult(data.getGeneralType()));

                switch (data.getGeneralType()) {
                    // This type opens nothing; it only hands the card's type to the owner's
                    // removal callback.
                    case PAYUNOPEN:
                        //跳过支付卡
                        callback.onCardRemoved(GeneralCardData.GeneralCardType.PAYUNOPEN);
                        break;
                    case PAYOPENED:
                        openPayResult();
                        break;
                    case CLEAN:
                        // When cleaning is allowed, the clean flow opens. Otherwise the result
                        // screen opens at once with a cleaned size of zero.
                        if (JunkCleanManager.getInstance().isCleanAllowed()) {
                            intent = new Intent(context, CleanActivity.class);
                            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                            context.startActivity(intent);

                            // The zero transition animations apply only when the context is an
                            // Activity. Any other context starts the screen with the default
                            // transition.
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                        } else {
                            intent = new Intent(context, ResultSafetyActivity.class);
                            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
                            intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
                            context.startActivity(intent);
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                        }
                        break;
                    case PHONEBOOSTER:
                        //未5分钟
                        boolean isNeedPhoneBooster = (System.currentTimeMillis()
                                - SettingsPrefs.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L))
                                > 300000L;
                        // 300000 ms is five minutes. If the last boost was stored 2 minutes ago,
                        // the elapsed 120000 is not over the limit, so the result screen opens
                        // with zero cleaned space and zero memory. A missing key reads as 0, which
                        // makes the elapsed time huge, so the boost runs.
                        if (isNeedPhoneBooster) {
                            intent = new Intent(context, PhoneBoostActivity.class);
                            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                            context.startActivity(intent);

                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                        } else {
                            intent = new Intent(context, ResultSafetyActivity.class);
                            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
                            intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                            intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
                            context.startActivity(intent);

                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                        }

                        break;
                    case CPUCOOLING:
                        //未5分钟
                        long lastTime = SettingsPrefs.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L);
                        // Uses the same five-minute rule as the boost case. When the cooler is
                        // skipped, the result screen gets the current ThermalReader temperature, a
                        // drop of zero and the EMPTY done type.
                        boolean isNeedCpuCooling = (System.currentTimeMillis() - lastTime) > 300000L;
                        if (isNeedCpuCooling) {
                            intent = new Intent(context, CpuCoolActivity.class);
                            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                            context.startActivity(intent);
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                        } else {
                            intent = new Intent(context, ResultSafetyActivity.class);
                            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
                            intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, ThermalReader.getTemperature());
                            intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
                            intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
                            context.startActivity(intent);

                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                        }
                        break;
                    case NOTIFICATION_CLEANER: {
                        // With notification access granted, aggregation starts and is given
                        // ResultSafetyActivity by class name. Without access, permission is
                        // requested only when the context is a ResultSafetyActivity; otherwise the
                        // tap does nothing more.
                        if (NotiAggregate.checkPermision(context)) {
                            NotiAggregate.startAggregate(context, ResultSafetyActivity.class.getName());

                        } else {

                            if (context instanceof ResultSafetyActivity) {
                                NotiAggregate.getPermision((ResultSafetyActivity) context);
                            }
                        }
                    }
                    break;
                    case SDSCAN:
                        // The intent is built from the tapped view's context but started from the
                        // card's context. Both this case and the battery case tag the launch with
                        // the card-click action string.
                        intent = new Intent(v.getContext(), DeepScannerActivity.class);
                        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_CARD_CLICK");
                        context.startActivity(intent);
                        break;
                    case BATTERY:
                        intent = new Intent(v.getContext(), BatteryScanActivity.class);
                        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
                        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_CARD_CLICK");
                        context.startActivity(intent);
                        break;
                    case VIRUSUPDATE:
                        // In the dialog, onScan reopens the main activity as a rescan. onSuccess
                        // removes the card and resets both stored virus-update display values to
                        // zero. onDone does nothing.
                        new VirusUpdateDialog(context, new VirusUpdateDialog.onClickScan() {
                            @Override
                            public void onScan() {
                                Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
                                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromResultRescan);
                                intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_RESCAN");
                                context.startActivity(intent);
                            }

                            @Override
                            public void onSuccess() {
                                //移除记录+更新成功标记
                                callback.onCardRemoved(GeneralCardData.GeneralCardType.VIRUSUPDATE);
                                SettingsPrefs.getInstance().setCardVirusUpdateShowTopCount(0);
                                SettingsPrefs.getInstance().setCardVirusUpdateShowBottomTime(0L);
                            }

                            @Override
                            public void onDone() {
                            }
                        }).show();
                        break;
                }
            }
        });
    }

    @Override
    protected void createView(ViewGroup container) {
        rootView = inflater.inflate(R.layout.item_card_optimize, container, false);
    }

    /**
     * Maps the card type to an analytics result and defaults to NONE. PAYUNOPEN and PAYOPENED get
     * NONE because they have no branch. For CPUCOOLING, a getTimestamp of -1 gives CPU_NORMAL and
     * any other value gives CPU_HIGH.
     */
    private AnalyseDealResultEnum toAnalyseResult(GeneralCardData.GeneralCardType in) {
        AnalyseDealResultEnum result = AnalyseDealResultEnum.NONE;

        if (in == GeneralCardData.GeneralCardType.BATTERY) {
            result = AnalyseDealResultEnum.BATTERY_INNER;
        } else if (in == GeneralCardData.GeneralCardType.CLEAN) {
            result = AnalyseDealResultEnum.CLEAN_INNER;
        } else if (in == GeneralCardData.GeneralCardType.PHONEBOOSTER) {
            result = AnalyseDealResultEnum.BOOST_INNER;
        } else if (in == GeneralCardData.GeneralCardType.SDSCAN) {
            result = AnalyseDealResultEnum.FILE_SCAN;
        } else if (in == GeneralCardData.GeneralCardType.CPUCOOLING) {
            result = data.getTimestamp() == -1
                    ? AnalyseDealResultEnum.CPU_NORMAL
                    : AnalyseDealResultEnum.CPU_HIGH;
        } else if (in == GeneralCardData.GeneralCardType.NOTIFICATION_CLEANER) {
            result = AnalyseDealResultEnum.NOTIFICATION_CLEANER;
        } else if (in == GeneralCardData.GeneralCardType.VIRUSUPDATE) {
            result = AnalyseDealResultEnum.VIRUSUPDATE;
        }

        return result;
    }

    /**
     * Sets the plain title, except for CPUCOOLING cards whose reading is hot. For those, the value
     * from getTimestamp and the unit are appended in the cooling style.
     */
    private void updateTitle(TextView title) {
        String txt = data.getTitle();

        long size = data.getTimestamp();

        String tempStr = DeviceUtils.formatSizeWithUnit(size);

        long tempValue = data.getTimestamp();
        String temperatureUnit = ScanManager.getInstance().getTemperatureUnit();
        boolean couldSetColor = false;

        // The unit from ScanManager picks the threshold. It is 50 for "°C" and 122 for any other
        // unit, and 122 °F equals 50 °C.
        if (temperatureUnit.equals("°C")) {
            couldSetColor = (tempValue >= 50);
        } else {
            couldSetColor = (tempValue >= 122);
        }

        // The suffix gets a leading space, so a value of 55 with "°C" gives " 55°C".
        tempStr = " " + tempValue + temperatureUnit;

        if (data.getGeneralType() == GeneralCardData.GeneralCardType.CPUCOOLING) {
            if (couldSetColor) {
                setStyledText(title, txt, tempStr);
            } else {
                title.setText(txt);
            }
        } else {
            title.setText(txt);
        }
    }

    /**
     * Joins both strings and styles only the second one. A 12-character title with a 6-character
     * suffix gets the span over indices 12 to 18, with the end index exclusive.
     */
    private void setStyledText(TextView title, String content1, String content2) {
        int index1 = content1.length();
        int index2 = content1.length() + content2.length();

        SpannableStringBuilder style = new SpannableStringBuilder(content1 + content2);
        style.setSpan(new TextAppearanceSpan(context, R.style.card_coolingtxt),
                index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//选择的颜色区域
        title.setText(style);
    }

    /**
     * 进入支付结果页面
     */
    private void openPayResult() {
        // Opens the payment result screen for PAYOPENED cards, tagged with the general-card
        // source.
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
        context.startActivity(intent);
    }

    /**
     * Implemented by the card's owner to remove the card of the given type.
     */
    public interface CardCallback {
        void onCardRemoved(GeneralCardData.GeneralCardType type);
    }

}
