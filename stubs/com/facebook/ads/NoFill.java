// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not on the class path here.
// Only the members this app calls; every load is answered "no fill" (AdError 1001) through the listener.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load later on the main thread with "no fill", as the SDK answers asynchronously. */
final class NoFill {
    static void answer(final Ad ad, final AdListener listener) {
        if (listener == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
