package app.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One card of the result list: builds its view from a layout in {@link #createView(ViewGroup)}
 * and fills it from its data in {@link #bindViews()}.
 */
public abstract class CardHolder<T> {
    protected Context context;
    protected T data;
    protected View rootView;
    protected LayoutInflater inflater;

    public CardHolder(Context context, T data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Must assign rootView. getView checks it for null to build the view only once.
     */
    protected abstract void createView(ViewGroup container);

    public abstract void bindViews();

    protected abstract void onBind();

    protected abstract void onUnbind();

    /** Builds the card's view once and returns it. */
    public View getView(ViewGroup container) {
        // After the first call the container argument is ignored and the same view comes back.
        if (rootView == null) {
            createView(container);
        }
        return rootView;
    }

    public void bindView() {
        // The views are filled before onBind runs.
        bindViews();
        onBind();
    }
}
