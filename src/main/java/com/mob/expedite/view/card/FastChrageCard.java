/*
 * Shows a tappable fast-charging card that flips around its vertical axis on the first tap and
 * swaps its front layout for its back layout halfway through. When the flip ends, it tells the
 * owner through CardCallback that the card can be removed. bindViews sets up the text, the
 * animator, the camera distance and the click handler on the view from createView, so createView
 * must run first. The flipped flag is the only state kept between taps, and it limits the flip and
 * its analytics event to one per card.
 */
package com.mob.expedite.view.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.expedite.LibConstants;
import com.mob.expedite.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import app.scan.CardHolder;
import app.scan.FastChargerCard;
import app.scan.ResultSafeEvents;

public class FastChrageCard extends CardHolder<FastChargerCard> {

    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private TextView contentText;
    private LinearLayout endContentLayout;
    private boolean flipped = false;
    /**
     * Receives onCardRemoved when the flip ends. It must not be null, because the end listener
     * calls it without a check.
     */
    CardCallback callback;

    public FastChrageCard(Context context, FastChargerCard data, CardCallback callback) {
        super(context, data);
        this.callback = callback;
    }

    @Override
    protected void onBind() {

    }

    @Override
    protected void onUnbind() {

    }

    @Override
    public void bindViews() {
        startLayout = (LinearLayout) rootView.findViewById(R.id.ll_card_start);
        endLayout = (LinearLayout) rootView.findViewById(R.id.ll_card_end);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        endContentLayout = (LinearLayout) rootView.findViewById(R.id.ll_card_end_content);
        setContentText();
        // Produces a float that ends at 180 degrees over one second; each update turns the card by
        // the current value.
        final ValueAnimator flipAnimator = ValueAnimator.ofFloat(180f);
        flipAnimator.setDuration(1000);
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Up to 90 degrees the front face turns until it is edge-on. Past 90, the front is
                // hidden and the back is shown once, and the rotation is set to 180 plus the value
                // so the back face reads the right way round. At 135 the view sits at 315 degrees,
                // a 45-degree tilt, and at 180 it reaches 360, which is flat again.
                if ((float) valueAnimator.getAnimatedValue() <= 90) {
                    rootView.setRotationY((float) valueAnimator.getAnimatedValue());
                } else {
                    if (endLayout.getVisibility() != View.VISIBLE) {
                        startLayout.setVisibility(View.GONE);
                        endLayout.setVisibility(View.VISIBLE);
                    }
                    rootView.setRotationY(180 + (float) valueAnimator.getAnimatedValue());
                }
            }
        });
        flipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                callback.onCardRemoved();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        applyCameraDistance();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard means a second tap neither restarts the animation nor reports the
                // click again.
                if (!flipped) {
                    flipAnimator.start();
                    flipped = true;
                    ResultSafeEvents.reportItemClick(LibConstants.AnalyseDealResultEnum.FAST_CHARGE);
                }
            }
        });
    }

    @Override
    protected void createView(ViewGroup container) {
        rootView = inflater.inflate(R.layout.item_card_smart_charger, container, false);
    }

    private void setContentText() {
        String content1 = context.getResources().getString(R.string.card_smart_charger_part_one);
        String content2 = context.getResources().getString(R.string.card_smart_charger_part_two);

        // The style span covers only the second string. With parts of 10 and 5 characters, it
        // spans indices 10 to 15, with the end index exclusive.
        int index1 = content1.length();
        int index2 = content1.length() + content2.length();

        SpannableStringBuilder style = new SpannableStringBuilder(content1 + content2);
        style.setSpan(new TextAppearanceSpan(context, R.style.card_fast_charger_txt),
                index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(style);
    }

    private void applyCameraDistance() {
        // Moves the camera back in proportion to screen density, for example 6000 × 2 = 12000 on a
        // density-2 screen. This keeps the Y rotation from showing strong perspective distortion.
        float cameraDistance = 6000 * context.getResources().getDisplayMetrics().density;
        rootView.setCameraDistance(cameraDistance);
    }

    public interface CardCallback {
        void onCardRemoved();
    }
}
