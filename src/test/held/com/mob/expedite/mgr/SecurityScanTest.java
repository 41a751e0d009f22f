package com.mob.expedite.mgr;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mob.expedite.Iface.IStageChange;
import com.mob.expedite.R;
import com.mob.expedite.activity.ScanResultActivity;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.entity.info.ScanResultInfo;
import com.mob.expedite.entity.info.VirusEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.scan.CloudScanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityScanTest {

    private final CloudScanServer server = new CloudScanServer();
    private Context context;
    private String base;

    @Before
    public void setUp() throws Exception {
        ScanTestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        app.scan.AppContextHolder.init(context);
        base = server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the security scan as MainFragment starts it and returns the virus packages found. */
    private List<String> scan() throws Exception {
        final List<Map<String, AppInfo>> found = new ArrayList<>();
        ScanManager.getInstance().startScan(new IStageChange() {
            public void onStageChange(StageType type) { }
            public void onProcessing(float percent) { }
            public void onFindVirus(Map<String, AppInfo> virusInfos, Map<String, AppInfo> riskInfos, long speedTime) {
                found.add(virusInfos);
            }
            public void onFindGarbage(long size) { }
            public void onFindClipboard(String frequency) { }
            public void onCheckRealTimeProtection() { }
            public void onFindPrivate(int allNum) { }
            public void onSecurityLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newestLevel) { }
        });
        ScanTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !found.isEmpty();
            }
        });
        List<String> pkgs = new ArrayList<>();
        for (AppInfo info : found.get(0).values()) {
            pkgs.add(info.getPackageName());
        }
        return pkgs;
    }

    @SuppressWarnings("unchecked")
    private static List<ScanResultInfo> cards(ScanResultActivity activity) throws Exception {
        Field field = ScanResultActivity.class.getDeclaredField("mDatas");
        field.setAccessible(true);
        return (List<ScanResultInfo>) field.get(activity);
    }

    @Test
    public void listedAppShowsUnderTrojanAndIgnoreKeepsItOutOfTheNextScan() throws Exception {
        File dir = context.getDir("apps", Context.MODE_PRIVATE);
        File bad = ScanTestSupport.writeApk(dir, "bad.apk", "bad app bytes");
        File good = ScanTestSupport.writeApk(dir, "good.apk", "good app bytes");
        server.addVirus("com.test.bad", ScanTestSupport.md5("bad app bytes"), "Trojan.Test");
        ScanTestSupport.install(context, "com.test.bad", bad);
        ScanTestSupport.install(context, "com.test.good", good);
        ScanManager.init(context);
        ScanTestSupport.pointAt(context, base);

        List<String> viruses = scan();
        assertEquals(1, viruses.size());
        assertTrue(viruses.contains("com.test.bad"));

        Intent intent = new Intent(context, ScanResultActivity.class)
                .putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        List<String> trojans = new ArrayList<>();
        for (ScanResultInfo card : cards(activity)) {
            if ("TROJAN".equals(card.getType())) {
                trojans.add(((AppInfo) card.getObject()).getPackageName());
            }
        }
        assertEquals(1, trojans.size());
        assertEquals("com.test.bad", trojans.get(0));

        // Ignore on the trojan card
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.result_desc);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        View ignore = null;
        for (int i = 0; i < list.getChildCount() && ignore == null; i++) {
            View trojan = list.getChildAt(i).findViewById(R.id.ll_item_trojan);
            if (trojan != null && trojan.getVisibility() == View.VISIBLE) {
                ignore = list.getChildAt(i).findViewById(R.id.rl_ignore);
            }
        }
        ignore.performClick();

        assertFalse(scan().contains("com.test.bad"));
    }
}
