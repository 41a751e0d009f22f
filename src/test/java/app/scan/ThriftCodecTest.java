package app.scan;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThriftCodecTest {

    /**
     * An I64 above the int range, non-ASCII strings that take more than one byte in UTF-8, and a
     * nested struct all go through the codec.
     */
    private static final String JSON = "{\"enable\":false,\"afterFirstInstallTime\":123456789012,"
            + "\"dailyCount\":9,\"minInterval\":42,\"autoCloseDelay\":7,\"blacklist\":[\"com.a\",\"\u00e9t\u00e9\"],"
            + "\"adNeeded\":false,\"home\":{\"dailyCount\":4,\"adNeeded\":true}}";

    @Test
    public void adControlConfigRoundTripsThroughBinaryCodec() {
        AdControlConfig config = ThriftHelper.fromJson(JSON, AdControlConfig.class);

        AdControlConfig back = ThriftHelper.fromBytes(ThriftHelper.toBytes(config), AdControlConfig.class);

        // Whole-object equality first, then single fields, so a failure names the field.
        assertTrue(back.equals(config));
        assertFalse(back.isEnable());
        assertEquals(123456789012L, back.getAfterFirstInstallTime());
        assertEquals(9, back.getDailyCount());
        assertEquals(Arrays.asList("com.a", "\u00e9t\u00e9"), back.getBlacklist());
        assertFalse(back.isAdNeeded());
        assertEquals(4, back.getHome().getDailyCount());
    }

    @Test
    public void readerSkipsFieldsItDoesNotKnowOrWhoseTypeDiffers() {
        byte[] bytes = ThriftHelper.toBytes(ThriftHelper.fromJson(JSON, AdControlConfig.class));

        // CleanerConfig shares ids 1-4 and 7; id 5 (I64 here, BOOL there), the list 6 (I32 there)
        // and the nested structs 20 and 30 are skipped whole.
        CleanerConfig other = ThriftHelper.fromBytes(bytes, CleanerConfig.class);

        // Fields whose ids and types match come through: dailyCount 9 and minInterval 42.
        assertEquals(9, other.getDailyCount());
        assertEquals(42L, other.getMinInterval());
        // id 5 was an I64 in the bytes but is a BOOL here, so it is skipped and useActivity stays
        // false.
        assertFalse(other.getUseActivity());
        // A field missing from the bytes keeps CleanerConfig's own default.
        assertEquals(new CleanerConfig().getFakeAdCount(), other.getFakeAdCount());
    }

    @Test
    public void truncatedBytesLeaveFieldsAfterTheCutAtDefaults() {
        byte[] bytes = ThriftHelper.toBytes(ThriftHelper.fromJson(JSON, AdControlConfig.class));

        // enable (4 bytes) and afterFirstInstallTime (11 bytes), then the data ends.
        AdControlConfig partial = ThriftHelper.fromBytes(Arrays.copyOf(bytes, 17), AdControlConfig.class);

        // 4 + 11 = 15 bytes hold the two fields. The last 2 start the next field without
        // completing it, and reading stops there without throwing.
        assertFalse(partial.isEnable());
        assertEquals(123456789012L, partial.getAfterFirstInstallTime());
        // 3 is the class default; the 9 in the JSON was cut off.
        assertEquals(3, partial.getDailyCount());
        // A list missing from the bytes stays null, not empty.
        assertNull(partial.getBlacklist());
    }
}
