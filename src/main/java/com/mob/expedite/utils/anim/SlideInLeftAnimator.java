package com.mob.expedite.utils.anim;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item animator of the result lists: removed rows slide out to the left, added rows slide in from
 * the left; moves and changes as DefaultItemAnimator.
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        dispatchRemoveStarting(holder);
        // Moving by the root view's width takes the row fully off screen, whatever the row's own
        // width.
        view.animate().translationX(-view.getRootView().getWidth()).setDuration(getRemoveDuration())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The translation is reset because the holder's view is recycled;
                        // otherwise a reused row would appear off screen.
                        view.setTranslationX(0);
                        dispatchRemoveFinished(holder);
                    }
                }).start();
        // False means no runPendingAnimations pass is needed, since the animation has already
        // started.
        return false;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // The offset is set before the start is dispatched, so the row never shows at its final
        // place first.
        view.setTranslationX(-view.getRootView().getWidth());
        dispatchAddStarting(holder);
        view.animate().translationX(0).setDuration(getAddDuration())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        dispatchAddFinished(holder);
                    }
                }).start();
        return false;
    }
}
