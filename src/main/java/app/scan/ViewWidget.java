/*
 * Abstract widget base that creates its View on demand; attachView adds a freshly created view to
 * a parent.
 */
package app.scan;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewWidget implements Widget<ViewWidget> {

    protected ClientInfo data;

    public abstract View createView();

    @Override
    public ClientInfo getData() {
        return data;
    }

    public static void attachView(ViewWidget artifact, ViewGroup parent) {
        if (artifact == null || parent == null) {
            return;
        }

        View view = artifact.createView();
        // A view that already has a parent is skipped, since ViewGroup.addView rejects a child
        // attached elsewhere.
        if (view != null && view.getParent() == null) {
            parent.addView(view);
        }
    }
}
