/*
 * Abstract widget base whose subclasses build a View from a context, a NativeViewFactory and a
 * root; getData returns the protected ClientInfo.
 */
package app.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class RenderableWidget implements Widget<RenderableWidget> {

    protected ClientInfo data;

    public abstract View createView(Context context, NativeViewFactory nativeFactory, ViewGroup root);

    @Override
    public ClientInfo getData() {
        return data;
    }
}
