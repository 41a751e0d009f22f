package app.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Slot of an ad card; it stays empty and hidden while no ad is loaded.
 */
public class AdvertiseCardHolder extends CardHolder<AdCard> {
    public AdvertiseCardHolder(Context context, AdCard data) {
        super(context, data);
    }

    @Override
    protected void createView(ViewGroup container) {
        rootView = new FrameLayout(context);
        // RecyclerView layout params, because the root view is placed directly in the result list.
        rootView.setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindViews() {
        // GONE, not INVISIBLE, so the empty slot takes no space in the list.
        rootView.setVisibility(View.GONE);
    }

    @Override
    protected void onBind() {
    }

    @Override
    protected void onUnbind() {
    }
}
