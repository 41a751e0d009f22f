/*
 * Shows a message in an inner layout that slides and fades, and hides itself after a delay.
 * showTextForDuration sets the text and reschedules the HideTask on a static Handler. hide
 * animates the layout out, and at the end either reports the toast hidden through AdRefresher or,
 * if new text arrived meanwhile, plays animateIn again. The removeOnHide flag decides which.
 * showText does not start animateIn, so callers start the entrance themselves.
 */
package com.elvodex.fanmenu.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.scan.AdLayoutIds;
import app.scan.AdRefresher;

public class FanToast extends RelativeLayout {

    /**
     * Static, so every FanToast shares one Handler; removeCallbacks only drops this instance's own
     * hideTask.
     */
    private static final Handler handler = new Handler();

    private TextView textView;
    private RelativeLayout layout;
    private int translationDistance;

    private HideTask hideTask = new HideTask();
    /**
     * Set by hide and cleared by showTextForDuration; read when the hide animation ends.
     */
    private boolean removeOnHide = false;

    public FanToast(Context context) {
        super(context);
    }

    public FanToast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FanToast(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        textView = (TextView) findViewById(AdLayoutIds.id.fan_toast_text);
        layout = (RelativeLayout) findViewById(AdLayoutIds.id.fan_toast_layout);
        // Offset of the inner layout when it is fully hidden.
        translationDistance = getResources().getDimensionPixelSize(AdLayoutIds.dimen.fan_menu_toast_radius);
    }

    public void showText(String text) {
        showTextForDuration(text, 2500);
    }

    public void showTextForDuration(String text, long time) {
        // Null or empty text hides the toast instead of showing it.
        if (text == null || text.length() <= 0) {
            hide();
            return;
        }
        // Clearing this makes a hide animation that is already running end in animateIn rather
        // than removal.
        removeOnHide = false;
        textView.setText(text);
        // Cancelling first leaves a single pending hide, timed from the latest call.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, time);
    }

    public void animateIn() {
        // This sets the starting translation on the inner layout. The animator below moves the
        // inner layout back.
        layout.setTranslationY(translationDistance);
        // The value runs from 1 to 0, so alpha, cos(value·π/2), rises from 0 to 1 and the offset
        // shrinks to none. Halfway, alpha is about 0.71 and the offset is half the distance.
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                layout.setAlpha((float) Math.cos(value * Math.PI / 2));
                layout.setTranslationY(value * translationDistance);
            }
        });
        animator.start();
    }

    public void hide() {
        removeOnHide = true;
        // Same curve in reverse: the layout fades to alpha 0 and moves down by
        // translationDistance.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                layout.setAlpha((float) Math.cos(value * Math.PI / 2));
                layout.setTranslationY(value * translationDistance);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                if (removeOnHide) {
                    AdRefresher.onToastHidden(getContext());
                    removeOnHide = false;
                } else {
                    animateIn();
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

        });
        animator.start();
    }

    class HideTask implements Runnable {
        public void run() {
            hide();
        }
    }
}
