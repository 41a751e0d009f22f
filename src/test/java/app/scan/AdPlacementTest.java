package app.scan;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPlacementTest {

    /** One unit: platform (Level code), ad type (SyncLevel code), unit id, weight. */
    private static void writeUnit(Protocol2 p, int platform, int type, String unitId) throws Exception {
        // The struct name is written as null, and the field stop written at the end terminates the
        // struct when it is read back.
        p.writeStructBegin(null);
        p.writeFieldBegin(ClientInfo.batchSizeField);
        p.writeI32(platform);
        p.writeFieldEnd();
        p.writeFieldBegin(ClientInfo.maxRetriesField);
        p.writeI32(type);
        p.writeFieldEnd();
        p.writeFieldBegin(ClientInfo.tokenField);
        p.writeString(unitId);
        p.writeFieldEnd();
        p.writeFieldBegin(ClientInfo.priorityField);
        p.writeI32(1);
        p.writeFieldEnd();
        p.writeFieldStop();
        p.writeStructEnd();
    }

    /** "adsdk2" settings with placement "hlg": fall back from an AdMob native unit to a Facebook one. */
    private static AdSettings2 settings() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Protocol2 p = new StreamProtocol(new StreamTransport(out));
        p.writeStructBegin(null);
        p.writeFieldBegin(AdSettings2.CONFIGS_FIELD);
        // The map count of 1 must equal the number of entries written, here only placement "hlg".
        p.writeMapBegin(new MapHeader(TType.STRING, TType.STRUCT, 1));
        p.writeString("hlg");
        p.writeStructBegin(null);
        p.writeFieldBegin(BatchConfig.RETRY_COUNT_FIELD);
        p.writeI32(SyncMode.MODE_MULTI.getCode());
        p.writeFieldEnd();
        p.writeFieldBegin(BatchConfig.ITEMS_FIELD);
        // The list count of 2 must equal the writeUnit calls below, and their order is the order
        // the units are tried in.
        p.writeListBegin(new ListMeta2(TType.STRUCT, 2));
        writeUnit(p, Level.ZERO.getCode(), SyncLevel.LEVEL_WARN.getCode(), "admob-unit");
        writeUnit(p, Level.ONE.getCode(), SyncLevel.LEVEL_WARN.getCode(), "fb-unit");
        p.writeListEnd();
        p.writeFieldEnd();
        p.writeFieldStop();
        p.writeStructEnd();
        p.writeMapEnd();
        p.writeFieldEnd();
        p.writeFieldStop();
        p.writeStructEnd();
        // The bytes are read back through ThriftHelper, so the settings go through the same
        // decoding as a downloaded config.
        return ThriftHelper.fromBytes(out.toByteArray(), AdSettings2.class);
    }

    @Test
    public void placementFallsThroughEveryNetworkToNoFill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The WebView package is installed before AdManager2 is created, so it is already present
        // when the manager starts.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        shadowOf(app.getPackageManager()).installPackage(webView);
        final List<Object> failMessages = new ArrayList<>();
        AdManager2 ads = new AdManager2(app);
        ads.initialize(new AdManager2.AdConfig.AdConfigBuilder().setListener(new AdManager2.EventListener() {
            @Override
            public void onEvent(String event, Map<String, Object> data) {
                // Only events carrying "msg" are collected, in the order they arrive.
                if (data.containsKey("msg")) {
                    failMessages.add(data.get("msg"));
                }
            }
        }).build());
        ads.updateConfig(settings());

        final List<String> failures = new ArrayList<>();
        ads.loadAd(app, new AdManager2.AdRequest2.AdRequestBuilder(app, "hlg").build(), new EmptyLoadListener<AdLoader2>() {
            @Override
            public void onLoadFailed(AdLoader2 ad, int code, String msg, Object extra) {
                failures.add(ad.getClass().getSimpleName() + " " + code + " " + msg);
            }
        });
        // Idling the main looper runs the posted load work before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The AdMob unit answers no fill, the Facebook fallback too, and the placement ends there.
        assertEquals("[ERROR_CODE_NO_FILL, No Fill, fall end]", failMessages.toString());
        // The listener gets a single failure for the whole placement, code 2 with "fall end", not
        // one failure per unit.
        assertEquals("[FallbackAdapter 2 fall end]", failures.toString());
    }
}
