// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (ERROR_CODE_NO_FILL) through the listener.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load later on the main thread with "no fill", as the SDK answers asynchronously. */
final class NoFill {
    static void answer(final AdListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
