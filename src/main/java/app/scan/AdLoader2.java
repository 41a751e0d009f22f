/*
 * Loader contract whose load reports through a LoadListener and whose destroy2 releases it.
 */
package app.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public interface AdLoader2<T> {

    /**
     * Interface fields are static, so one main-looper Handler is shared by all implementers;
     * handler is an alias for it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Handler handler = mainHandler;

    void load(final Context context, Map<String,Object> adParam, LoadListener<T> loadListener);

    void destroy2();
}
