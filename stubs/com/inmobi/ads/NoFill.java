// Stand-in for the InMobi SDK (com.inmobi.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" through the listener.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts the "no fill" answer on the main thread, as the SDK answers asynchronously. */
final class NoFill {
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
