package app.scan;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Packages the cleaners must leave running: system parts the phone needs (protected), and
 * packages that are not counted as junk but may be stopped (ignored).
 */
public class ProtectedList {

    private static final Set<String> PROTECTED = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "android",
            "system",
            "com.android.systemui",
            "com.android.phone",
            "com.android.settings",
            "com.android.providers.telephony",
            "com.android.providers.settings",
            "com.android.providers.media",
            "com.android.inputmethod.latin",
            "com.google.android.inputmethod.latin",
            "com.google.android.gms",
            "com.android.vending",
            "com.android.bluetooth",
            "com.android.nfc",
            "com.android.server.telecom")));

    private static final Set<String> IGNORED = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "com.android.launcher",
            "com.android.launcher3",
            "com.google.android.apps.nexuslauncher",
            "com.android.deskclock",
            "com.android.music")));

    public static Set<String> getProtectedPackages() {
        return PROTECTED;
    }

    public static Set<String> getIgnoredPackages() {
        return IGNORED;
    }

    /** The packages a kill must skip. */
    public static Set<String> getPackages() {
        return PROTECTED;
    }
}
