package com.mob.expedite.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.adapter.ProcessResultAdapter;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.event.ScanResultEvent;
import com.mob.expedite.mgr.ScanManager;
import com.mob.expedite.view.VirusUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import app.scan.AdCard;
import app.scan.EventDispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultSafetyActivityTest {

    private ResultSafetyActivity startCpuResult() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
        intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, "42°C");
        intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, "3°C");
        intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.SCANED);
        return Robolectric.buildActivity(ResultSafetyActivity.class, intent).setup().get();
    }

    @Test
    public void cpuCoolResultShowsTemperatureDrop() {
        ResultSafetyActivity activity = startCpuResult();
        String desc = ((TextView) activity.findViewById(R.id.tv_result_desc)).getText().toString();
        assertTrue(desc, desc.contains("3°C"));
        String title = ((TextView) activity.findViewById(R.id.tv_result_title)).getText().toString();
        assertTrue(title, title.contains("42°C"));
    }

    @Test
    public void tapOnCleanCardOpensJunkClean() {
        ResultSafetyActivity activity = startCpuResult();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_result_cards);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Card 0 is the function row, card 1 the junk clean card.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), next.getComponent().getClassName());
    }

    private RecyclerView scanResultCards() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(ResultSafetyActivity.class, intent).setup().get()
                .findViewById(R.id.rv_result_cards);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    @Test
    public void scanResultOffersSdScanVirusUpdateAndPayCards() {
        RecyclerView list = scanResultCards();
        ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // Cards 1-5 are clean, boost, CPU, battery and the notification cleaner.
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals(DeepScannerActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VirusUpdateDialog);
        // Pay protection off: the card is only dismissed.
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertEquals(9, list.getAdapter().getItemCount());
        assertNull(app.getNextStartedActivity());

        ScanManager.getInstance().openPayProtect(); // the pay-protection switch turned on
        scanResultCards().findViewHolderForAdapterPosition(8).itemView.performClick();
        assertEquals(PayResultActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dismissedPayCardLeavesTheShownCards() {
        RecyclerView list = scanResultCards();
        String payDesc = list.getContext().getString(R.string.result_card_pay_desc);
        // Pay protection off: tapping the pay card (8) dismisses it, the ad slot (9) moves up.
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.tv_content);
            assertTrue("dismissed pay card still shown",
                    content == null || !payDesc.contentEquals(content.getText()));
        }
        RecyclerView.ViewHolder eighth = list.findViewHolderForAdapterPosition(8);
        assertTrue(((ProcessResultAdapter.MyViewHolder) eighth).mBaseCardData instanceof AdCard);
    }

    @Test
    public void notificationCleanerResultAndNewerResultCloseIt() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResultSafetyActivity.class);
        intent.putExtra("listSize", 7);
        ActivityController<ResultSafetyActivity> controller =
                Robolectric.buildActivity(ResultSafetyActivity.class, intent).setup();
        String title = ((TextView) controller.get().findViewById(R.id.tv_result_title)).getText().toString();
        assertTrue(title, title.contains("7"));
        EventDispatcher.getInstance().post(new ScanResultEvent.HideSafeResultActivity());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
    }
}
