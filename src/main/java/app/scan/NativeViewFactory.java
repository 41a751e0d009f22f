/*
 * Supplies a MoPub ViewBinder and builds NativeViewHolders for containers.
 */
package app.scan;

import android.view.ViewGroup;

import com.mopub.nativeads.ViewBinder;

public interface NativeViewFactory {
    ViewBinder getViewBinder();
    NativeViewHolder createViewHolder(ViewGroup main);
}
