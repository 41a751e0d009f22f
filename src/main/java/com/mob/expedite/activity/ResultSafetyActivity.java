package com.mob.expedite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.event.ScanResultEvent;
import com.mob.expedite.view.card.FastChrageCard;
import com.mob.expedite.view.card.GeneralCard;
import com.mob.expedite.view.card.model.BaseCardData;
import com.mob.expedite.view.card.model.GeneralCardData;
import com.mob.expedite.adapter.ProcessResultAdapter;

import java.util.ArrayList;
import java.util.List;

import app.scan.AdCard;
import app.scan.AppManager;
import app.scan.DeviceUtils;
import app.scan.EventDispatcher;
import app.scan.FastChargerCard;
import app.scan.FunctionCardData;
import app.scan.LockerController;

/**
 * Result page every action ends on: a head saying what the action did (space cleaned, memory
 * freed, temperature drop, battery time gained, notifications cleared) and the cards below it.
 * A newer result page closes this one through ScanResultEvent.HideSafeResultActivity.
 */
public class ResultSafetyActivity extends BaseScanActivity {

    private AppEntity.ProcessType processType;
    private ProcessResultAdapter adapter;
    private final List<BaseCardData> cards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_safety);
        // Registered here and unregistered in onDestroy, so HideSafeResultActivity reaches only
        // live pages.
        EventDispatcher.getInstance().register(this);
        // Loaded ahead so the ad card at the bottom has an ad ready.
        AppManager.getInstance().preloadAdIfEmpty(Constant.AD_SLOT_NAME.SLOT_RESULT_ONE);
        Intent intent = getIntent();
        // Must run before showHead and showCards, because both switch on processType.
        processType = readProcessType(intent);
        showHead(intent);
        showCards();
    }

    @Override
    protected void onDestroy() {
        EventDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Posted before another result page opens (PhoneBoostActivity does this), so only the newest
     * result page stays.
     */
    public void onEventMainThread(ScanResultEvent.HideSafeResultActivity event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finishGoBack();
    }

    private AppEntity.ProcessType readProcessType(Intent intent) {
        // An extra that is missing or not a ProcessType falls through to the checks below.
        Object type = intent.getSerializableExtra(Constant.ProcessKey.ProcessType);
        if (type instanceof AppEntity.ProcessType) {
            return (AppEntity.ProcessType) type;
        }
        // The notification cleaner names no type; it sends the number of notifications cleared.
        if (intent.hasExtra("listSize")) {
            return AppEntity.ProcessType.NOTIFICATION_CLEANER;
        }
        // Never null, so the null-owner cards in showCards always show.
        return AppEntity.ProcessType.SECURITY_SCAN;
    }

    private void showHead(Intent intent) {
        TextView title = (TextView) findViewById(R.id.tv_result_title);
        TextView desc = (TextView) findViewById(R.id.tv_result_desc);
        switch (processType) {
            case CLEAN: {
                // numberExtra accepts int or long values and gives 0 when the value is missing.
                long size = numberExtra(intent, Constant.ProcessKey.Booster.CleanSpace);
                title.setText(getString(R.string.result_head_clean, DeviceUtils.formatSizeWithUnit(size)));
                break;
            }
            case PHONE_BOOST: {
                long size = numberExtra(intent, Constant.ProcessKey.PhoneBoost.CleanSpace);
                title.setText(getString(R.string.result_head_boost, DeviceUtils.formatSizeWithUnit(size)));
                // UseMemory is a whole percent, for example 68 shows as "68%".
                desc.setText(getString(R.string.result_head_memory_use,
                        numberExtra(intent, Constant.ProcessKey.PhoneBoost.UseMemory) + "%"));
                break;
            }
            case CPU_COOLER: {
                // CpuCoolActivity sends the temperatures as text with their unit, other callers as
                // plain numbers.
                String temp = textExtra(intent, Constant.ProcessKey.CpuClean.CPUTempRature);
                String dropped = textExtra(intent, Constant.ProcessKey.CpuClean.CPUDropedTempRature);
                title.setText(getString(R.string.result_head_cpu, temp));
                if (intent.getSerializableExtra(Constant.ProcessKey.DoneWithType) == Constant.DoneWithType.SCANED) {
                    desc.setText(getString(R.string.result_head_cpu_dropped, dropped));
                } else {
                    desc.setText(R.string.result_head_cpu_normal);
                }
                break;
            }
            case BATTERY: {
                // Type 1 shows the battery time gained as hours and minutes. A missing extra reads
                // as 0 and shows the optimal text.
                if (intent.getIntExtra(Constant.ProcessKey.Battery.BatteryScanType, 0) == 1) {
                    title.setText(getString(R.string.result_head_battery,
                            intent.getIntExtra(Constant.ProcessKey.Battery.SaveTimeHour, 0),
                            intent.getIntExtra(Constant.ProcessKey.Battery.SaveTimeMinute, 0)));
                } else {
                    title.setText(R.string.result_head_battery_optimal);
                }
                desc.setText(getString(R.string.result_head_battery_times,
                        numberExtra(intent, Constant.ProcessKey.Battery.PhoneTimeOn),
                        numberExtra(intent, Constant.ProcessKey.Battery.WifiTimeOn),
                        numberExtra(intent, Constant.ProcessKey.Battery.VidioTimeOn)));
                break;
            }
            case NOTIFICATION_CLEANER:
                // A missing count shows as 0.
                title.setText(getString(R.string.result_head_notification, intent.getIntExtra("listSize", 0)));
                break;
            default:
                title.setText(R.string.result_head_safe);
                break;
        }
    }

    /**
     * Any Number type works and is widened to long. A missing or non-numeric extra gives 0 instead
     * of a crash.
     */
    private static long numberExtra(Intent intent, String key) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /**
     * Any extra becomes text, for example 45 gives "45". A missing extra gives "".
     */
    private static String textExtra(Intent intent, String key) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return value == null ? "" : value.toString();
    }

    private void showCards() {
        cards.clear();
        switch (processType) {
            // These types get their own function card; any other type, such as the notification
            // cleaner, gets the security scan card.
            case SECURITY_SCAN:
            case CLEAN:
            case BATTERY:
            case PHONE_BOOST:
            case CPU_COOLER:
            case PRIVACY_CLEAN:
            case DEEP_SCAN:
                cards.add(new FunctionCardData(processType));
                break;
            default:
                cards.add(new FunctionCardData(AppEntity.ProcessType.SECURITY_SCAN));
                break;
        }
        // Card order: function card, the general cards, the fast charger card (battery only), and
        // the ad card last.
        addGeneralCard(AppEntity.ProcessType.CLEAN, GeneralCardData.GeneralCardType.CLEAN,
                R.string.card_function_junk, R.string.result_card_clean_desc, R.drawable.card_bottom_clean, 0);
        addGeneralCard(AppEntity.ProcessType.PHONE_BOOST, GeneralCardData.GeneralCardType.PHONEBOOSTER,
                R.string.card_function_booster, R.string.result_card_boost_desc, R.drawable.card_bottom_booster, 0);
        addGeneralCard(AppEntity.ProcessType.CPU_COOLER, GeneralCardData.GeneralCardType.CPUCOOLING,
                R.string.card_function_cpu, R.string.result_card_cpu_desc, R.drawable.card_boottom_cpu_cooling, -1);
        addGeneralCard(AppEntity.ProcessType.BATTERY, GeneralCardData.GeneralCardType.BATTERY,
                R.string.card_function_battery, R.string.result_card_battery_desc, R.drawable.card_bottom_battery, 0);
        addGeneralCard(AppEntity.ProcessType.NOTIFICATION_CLEANER, GeneralCardData.GeneralCardType.NOTIFICATION_CLEANER,
                R.string.result_card_noti_title, R.string.result_card_noti_desc, R.drawable.ic_notification_cleaner, 0);
        addGeneralCard(AppEntity.ProcessType.DEEP_SCAN, GeneralCardData.GeneralCardType.SDSCAN,
                R.string.result_card_sdscan_title, R.string.result_card_sdscan_desc, R.drawable.card_bottom_sdscan, 0);
        // A null owner never equals processType, so these two cards always show.
        addGeneralCard(null, GeneralCardData.GeneralCardType.VIRUSUPDATE,
                R.string.result_card_virus_title, R.string.result_card_virus_desc, R.drawable.card_bottom_virus, 0);
        // The pay card variant follows the lock state when the page is built and is not updated
        // afterwards.
        boolean payOpened = LockerController.getInstance().isLockEnabled();
        addGeneralCard(null, payOpened ? GeneralCardData.GeneralCardType.PAYOPENED : GeneralCardData.GeneralCardType.PAYUNOPEN,
                R.string.result_card_pay_title, payOpened ? R.string.result_card_pay_opened_desc : R.string.result_card_pay_desc,
                R.drawable.card_bottom_pay, 0);
        if (processType == AppEntity.ProcessType.BATTERY) {
            cards.add(new FastChargerCard());
        }
        cards.add(new AdCard());

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_result_cards);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProcessResultAdapter(this, cards);
        // Cards report their own removal. The page drops them from its list and from the adapter.
        adapter.setmCardCallback(new FastChrageCard.CardCallback() {
            @Override
            public void onCardRemoved() {
                removeCards(BaseCardData.CardType.FastCharger, null);
            }
        }, new GeneralCard.CardCallback() {
            @Override
            public void onCardRemoved(GeneralCardData.GeneralCardType type) {
                removeCards(BaseCardData.CardType.GeneralCard, type);
            }
        });
        list.setAdapter(adapter);
    }

    /** A card for each function other than the one just run. */
    private void addGeneralCard(AppEntity.ProcessType ownType, GeneralCardData.GeneralCardType type,
                                int title, int subtitle, int icon, long timestamp) {
        // Skips the card of the function just run, for example no booster card after PHONE_BOOST.
        if (processType == ownType) {
            return;
        }
        cards.add(new GeneralCardData(getString(title), getString(subtitle),
                getString(R.string.result_card_button), icon, R.drawable.result_card_icon_bg, type, timestamp));
    }

    /**
     * Removes every card of cardType. With a generalType given, it removes only the general cards
     * of that type.
     */
    private void removeCards(BaseCardData.CardType cardType, GeneralCardData.GeneralCardType generalType) {
        List<BaseCardData> kept = new ArrayList<>();
        for (BaseCardData card : cards) {
            // The cast runs only when generalType is set, and relies on GeneralCard-type cards
            // being GeneralCardData.
            boolean remove = card.getCardType() == cardType && (generalType == null
                    || ((GeneralCardData) card).getGeneralType() == generalType);
            if (!remove) {
                kept.add(card);
            }
        }
        // cards is kept equal to the adapter's list, so a later removal starts from what is on
        // screen.
        cards.clear();
        cards.addAll(kept);
        adapter.upadate(kept);
    }
}
