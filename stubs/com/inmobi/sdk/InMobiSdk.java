// Stand-in for the InMobi SDK entry point (com.inmobi.sdk), which is not on the class path here.
// Only the members this app calls; it keeps no state.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    public static void init(Context context, String accountId) { }
    public static void setLogLevel(LogLevel level) { }
}
