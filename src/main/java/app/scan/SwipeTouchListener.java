/*
 * Turns raw touch events into a horizontal drag. ACTION_DOWN records the start point, and each
 * ACTION_MOVE reports the signed X offset from that point to callback. ACTION_UP or ACTION_CANCEL
 * ends the gesture by running onSwipe or onRelease and clearing lastDown.
 */
package app.scan;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** 简单的滑动手势
 * 只处理向右滑动
 */
public class SwipeTouchListener implements View.OnTouchListener {
    final Context context;
    final ValueListener<Float> callback;
    final Runnable onSwipe;
    final Runnable onRelease;

    //抬起时相对按下点向右移动超过 swipeThreshold 触发 onSwipe 否则 onRelease
    final int swipeThreshold;

    final int moveThreshold;

    final int screenWidth;
    final int screenHeight;

    /**
     * Null while no gesture is active, so MOVE, UP and CANCEL events are ignored until a DOWN sets
     * it.
     */
    Point lastDown;

    public SwipeTouchListener(Context context, ValueListener<Float> callback, Runnable onSwipe, Runnable onRelease) {
        this.context = context;
        this.callback = callback;
        this.onSwipe = onSwipe;
        this.onRelease = onRelease;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.screenHeight = ScreenUtils.getScreenHeight(context);
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // With a touch slop of 8 px, the swipe threshold is 80 px.
        this.swipeThreshold = touchSlop * 10;
        this.moveThreshold = touchSlop * 4;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int action = MotionEventCompat.getActionMasked(motionEvent);
        // Raw screen coordinates keep the offset independent of where the view sits, even when the
        // view is moved during the drag.
        final int evX = (int) motionEvent.getRawX();
        final int evY = (int) motionEvent.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastDown = new Point(evX, evY);
                break;
            case MotionEvent.ACTION_UP:
                if (lastDown != null) {
                    // Only a rightward move counts: a finger that ends 50 px to the left gives -50
                    // and runs onRelease.
                    if (evX - lastDown.x > swipeThreshold) {
                        onSwipe.run();
                    } else {
                        onRelease.run();
                    }
                    lastDown = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastDown != null) {
                    callback.accept((float) (evX - lastDown.x));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (lastDown != null) {
                    onRelease.run();
                    lastDown = null;
                }
                break;
            default:
                break;
        }
        // Consuming every event, including DOWN, keeps the rest of the gesture coming to this
        // listener.
        return true;
    }
}
