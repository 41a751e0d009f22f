package app.scan;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryHelperTest {

    private ActivityManager am;
    private final List<String> scanned = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both helpers are initialized before any scan runs.
        Prefs.init(app);
        BatteryHelper.init(app);
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        // "com.example.game:sync" is a sub-process; its package is installed under the name before
        // the ':'.
        for (String process : Arrays.asList("com.example.game:sync", "com.android.systemui")) {
            PackageInfo info = new PackageInfo();
            info.packageName = process.split(":")[0];
            shadowOf(app.getPackageManager()).installPackage(info);
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.process = process;
            services.add(service);
        }
        // These services are what the shadow ActivityManager reports as running.
        shadowOf(am).setServices(services);
    }

    @Test
    public void scanFindsBackgroundAppsAndCleanStopsThem() {
        BatteryHelper.scanApps(new BatteryHelper.ScanCallback() {
            @Override
            public void onScanned(List<ProcessInfo2> processes) {
                for (ProcessInfo2 info : processes) {
                    scanned.add(info.getPackageName());
                }
            }
        });
        // The scan result is delivered through the main looper, so the looper is idled before the
        // list is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The system UI is protected and stays out of the list.
        assertEquals(Arrays.asList("com.example.game"), scanned);
        assertEquals(Arrays.asList(0, 4), BatteryHelper.getSaveTime());

        final boolean[] cleaned = {false};
        BatteryHelper.clean(new CleanOperation.CleanCallback() {
            @Override
            public void onCleaned() {
                cleaned[0] = true;
            }
        });
        // Asserted without idling, so the clean callback must run synchronously.
        assertEquals(true, cleaned[0]);
        // The shadow records the package passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }
}
