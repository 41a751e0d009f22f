/*
 * Plays a guide animation on views under rootView as a chain of steps, each started from the
 * previous step's end listener or a delayed handler post. Item one pops, then the list scrolls
 * through five rows while each row shrinks and a matching small icon pops in. The rows are then
 * hidden, and 800 ms later the before-phone layout is swapped for the after-phone one, a mask
 * drops in, stars blink and the access button bounces. The stopped flag and the AnimatorSet fields
 * are shared: chain steps check isStopped before starting, while stopAnimation sets the flag,
 * drops pending posts and cancels the stored sets. startAnimation restores the starting views and
 * begins again.
 */
package app.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.norralor.notiaggregatelib.util.DisplayUtils;
import org.norralor.notiaggregatelib.view.PercentLinearLayout;

public class PhoneGuideAnimator {
    /**
     * Holds five icons in the same order as items, because startItemScroll pairs items.get(i) with
     * smallIcons.get(i).
     */
    List<ImageView> smallIcons = new ArrayList<>();
    List<ImageView> stars = new ArrayList<>();
    /**
     * Holds rows two to six only. Item one is animated separately by animateItemPop and
     * getHideAnimation and is never hidden.
     */
    List<LinearLayout> items = new ArrayList<>();

    private PercentLinearLayout baseLayout;
    private LinearLayout phoneBeforeLayout;
    private LinearLayout phoneAfterLayout;
    private Button accessButton;

    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;
    private ImageView starFive;
    private ImageView starSix;
    private ImageView starSeven;

    private LinearLayout itemOne;
    private LinearLayout itemTwo;
    private LinearLayout itemThree;
    private LinearLayout itemFour;
    private LinearLayout itemFive;
    private LinearLayout itemSix;
    private LinearLayout itemsLayout;

    private ImageView smallIconSetting;
    private ImageView smallIconGame;
    private ImageView smallIconShopping;
    private ImageView smallIconGift;
    private ImageView smallIconTools;

    View rootView;

    Activity activity;
    Handler handler;


    /**
     * Looks up all views at once, so rootView must contain every id used in bindViews. scrollStep
     * is truncated to an int: a 1920 px tall screen gives 1920 × 0.85 × 0.097 = 158.3, so each row
     * step is 158 px.
     */
    public PhoneGuideAnimator (Activity activity, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
        bindViews(rootView);

        // scroll distance of one item, derived from the screen height
        scrollStep = (int)(activity.getResources().getDisplayMetrics().heightPixels * 0.85 * 0.097);


        // Bound to the looper of the constructing thread, so every delayed step runs on that
        // thread.
        handler = new Handler();
    }

    private void bindViews(View itemView) {
        baseLayout = (PercentLinearLayout)itemView.findViewById(R.id.item_base);
        accessButton = (Button)itemView.findViewById(R.id.guide_activity_access_permission);

        starOne = (ImageView)itemView.findViewById(R.id.star_one);
        starTwo = (ImageView)itemView.findViewById(R.id.star_two);
        starThree = (ImageView)itemView.findViewById(R.id.star_three);
        starFour = (ImageView)itemView.findViewById(R.id.star_four);
        starFive = (ImageView)itemView.findViewById(R.id.star_five);
        starSix = (ImageView)itemView.findViewById(R.id.star_six);
        starSeven = (ImageView)itemView.findViewById(R.id.star_seven);
        stars.add(starOne);
        stars.add(starTwo);
        stars.add(starThree);
        stars.add(starFour);
        stars.add(starFive);
        stars.add(starSix);
        stars.add(starSeven);

        itemOne = (LinearLayout)itemView.findViewById(R.id.item_one);
        itemTwo = (LinearLayout)itemView.findViewById(R.id.item_two);
        itemThree = (LinearLayout)itemView.findViewById(R.id.item_three);
        itemFour = (LinearLayout)itemView.findViewById(R.id.item_four);
        itemFive = (LinearLayout)itemView.findViewById(R.id.item_five);
        itemSix = (LinearLayout)itemView.findViewById(R.id.item_six);
        items.add(itemTwo);
        items.add(itemThree);
        items.add(itemFour);
        items.add(itemFive);
        items.add(itemSix);
        itemsLayout = (LinearLayout)itemView.findViewById(R.id.items_layout);

        phoneBeforeLayout = (LinearLayout)itemView.findViewById(R.id.phone_before_layout);
        phoneAfterLayout = (LinearLayout)itemView.findViewById(R.id.phone_after_layout);

        smallIconSetting = (ImageView)itemView.findViewById(R.id.small_icon_setting);
        smallIconGame = (ImageView)itemView.findViewById(R.id.small_icon_game);
        smallIconShopping = (ImageView)itemView.findViewById(R.id.small_icon_shopping);
        smallIconGift = (ImageView)itemView.findViewById(R.id.small_icon_gift);
        smallIconTools = (ImageView)itemView.findViewById(R.id.small_icon_tools);
        smallIcons.add(smallIconSetting);
        smallIcons.add(smallIconGame);
        smallIcons.add(smallIconShopping);
        smallIcons.add(smallIconGift);
        smallIcons.add(smallIconTools);
    }

    /**
     * Holds only the most recent icon's set, and that is the only one stopAnimation can cancel.
     */
    private AnimatorSet smallIconAnimator;
    /**
     * Scales the icon from 0 to 1 over 600 ms with overshoot, and makes it visible only once the
     * animation starts.
     */
    private void showSmallIcon(final ImageView smallIcon) {
        logStep("showSmallIconItem");
        if (isStopped()) {
            return;
        }
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(smallIcon, "scaleX", 0f, 1f)
                .setDuration(600);
        ObjectAnimator showAnimator2 = ObjectAnimator.ofFloat(smallIcon, "scaleY", 0f, 1f)
                .setDuration(600);
        smallIconAnimator = new AnimatorSet();
        smallIconAnimator.setInterpolator(new OvershootInterpolator());
        smallIconAnimator.play(showAnimator).with(showAnimator2);
        smallIconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                smallIcon.setVisibility(View.VISIBLE);
            }
        });
        smallIconAnimator.start();
    }

    private AnimatorSet itemScaleAnimator;
    /**
     * Shrinks a row to half size over 2000 ms. Scroll steps start 600 ms apart, so up to four of
     * these sets overlap, and the field keeps only the newest.
     */
    private void scaleItem(LinearLayout item) {
        logStep("scaleItem");

        if (isStopped()) {
            return;
        }

        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(item, "scaleX", 1f, 0.5f)
                .setDuration(2000);
        ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(item, "scaleY", 1f, 0.5f)
                .setDuration(2000);
        itemScaleAnimator = new AnimatorSet();
        itemScaleAnimator.setInterpolator(new OvershootInterpolator());
        itemScaleAnimator.play(scaleAnimator).with(scaleAnimator2);
        itemScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);

            }
        });
        itemScaleAnimator.start();
    }

    private void logStep(String step) {
    }

    /**
     * Pops the star from 0 to a random scale in [1, 3) over 600 ms; for example, nextFloat 0.5
     * gives 2.0. It then fades alpha between 1 and 0.3 every 600 ms, repeating in reverse without
     * end, so it runs until cancelled.
     */
    private void blinkStar(ImageView star) {

        Random random = new Random();
        float scale = random.nextFloat() * 2 + 1f;
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(star, "scaleX", 0f, scale)
                .setDuration(600);
        ObjectAnimator showAnimator2 = ObjectAnimator.ofFloat(star, "scaleY", 0f, scale)
                .setDuration(600);
        star.setVisibility(View.VISIBLE);

        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);

            }
        });

        ObjectAnimator blinkAnimator = ObjectAnimator.ofFloat(star, "alpha", 1f, 0.3f)
                .setDuration(600);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        // The field holds the most recent star's set; every set is also kept for stopAnimation.
        starBlinkAnimator = new AnimatorSet();
        starBlinkAnimator.play(showAnimator).with(showAnimator2).before(blinkAnimator);
        starBlinkAnimator.start();
        starBlinkAnimators.add(starBlinkAnimator);


    }

    private AnimatorSet itemPopAnimator;
    /**
     * Grows item one from 1 to 1.15 over 400 ms, and getHideAnimation later resumes from 1.15. The
     * end listener also fires when stopAnimation cancels the set, which is why startItemScroll
     * checks isStopped first.
     */
    private void animateItemPop() {
        logStep("doDiaMissAnimation");
        if (isStopped()) {
            return;
        }
        ObjectAnimator diaScaleAnim = ObjectAnimator.ofFloat(itemOne, "scaleX",
                1f, 1.15f).setDuration(400);
        ObjectAnimator diaScaleAnim2 = ObjectAnimator.ofFloat(itemOne, "scaleY",
                1f, 1.15f).setDuration(400);

        itemPopAnimator = new AnimatorSet();
        itemPopAnimator.setDuration(400);
        itemPopAnimator.play(diaScaleAnim).with(diaScaleAnim2);
        itemPopAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startItemScroll();
            }
        });

        itemPopAnimator.start();

    }

    boolean stopped;
    /**
     * True after stopAnimation until the next startAnimation, or once the activity is finishing.
     */
    private boolean isStopped() {
        if (stopped || activity.isFinishing()) {
            logStep("isfinshing");

            return true;
        }
        return false;
    }
    /**
     * Runs five 600 ms steps one after another. Step i scrolls itemsLayout from scrollStep × i to
     * scrollStep × (i + 1), for example 316 to 474 px for i = 2 with a 158 px step. At its start,
     * each step shrinks items[i] and pops smallIcons[i], so the loop count must not exceed the
     * five entries in those lists. The method returns null in every case.
     */
    private AnimatorSet startItemScroll() {
        if (isStopped()) {
            return null;
        }

        final List<Animator> animators = new ArrayList<>(5);

        for (int i = 0; i < 5; i++) {
            ValueAnimator dy = ValueAnimator.ofInt(scrollStep * i, scrollStep* (i + 1)).setDuration(600);
            dy.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int dy = (Integer) animation
                            .getAnimatedValue();
                    itemsLayout.scrollTo(0, dy);
                }
            });
            final int index = i;
            dy.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    scaleItem(items.get(index));
                    Log.d("Athene", String.valueOf(index));
                    showSmallIcon(smallIcons.get(index));
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationRepeat(animator);
                }
            });
            animators.add(dy);
        }
        itemScrollAnimator = new AnimatorSet();
        itemScrollAnimator.playSequentially(animators);
        itemScrollAnimator.start();
        // The listener is added after start, but its end callback still arrives once the full 3000
        // ms run ends, and then onItemsShown continues the chain.
        itemScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onItemsShown();
            }
        });

        return null;
    }
    int scrollStep;
    private AnimatorSet itemScrollAnimator;
    private AnimatorSet phoneSwapAnimator;
    /**
     * Plays three parts together: item one settles via getHideAnimation, the before-phone layout
     * fades over 300 ms, and the after-phone layout slides up from 449 dp below to its place over
     * 600 ms. When all three end, animatePhoneMask runs.
     */
    private void showAfterPhone() {
        logStep("showAfterPhone");

        if (isStopped()) {
            return;
        }

        ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(phoneBeforeLayout, "alpha", 1f, 0.0f);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                phoneBeforeLayout.setVisibility(View.GONE);
                // Alpha is restored after hiding, so the layout is opaque when startAnimation or
                // stopAnimation makes it visible again.
                phoneBeforeLayout.setAlpha(1f);
            }
        });
        exitAnimator.setDuration(300);


        float startPos = DisplayUtils.dp2Px(activity, 449);
        ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(phoneAfterLayout, "translationY", startPos, 0.0f);
        enterAnimator.setDuration(600);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                phoneAfterLayout.setVisibility(View.VISIBLE);
            }
        });


        phoneSwapAnimator = new AnimatorSet();
        phoneSwapAnimator.play(getHideAnimation()).with(exitAnimator).with(enterAnimator);
        phoneSwapAnimator.start();
        phoneSwapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatePhoneMask();
            }
        });
    }

    /**
     * Continues item one from 1.15 to 1.2 in 100 ms, then back to 1.0 in 500 ms, 600 ms in all,
     * matching the after-phone slide. It does not check isStopped itself; its caller does.
     */
    private AnimatorSet getHideAnimation() {
        logStep("getHideAnimation");

        ObjectAnimator expAnim = ObjectAnimator.ofFloat(itemOne, "scaleX",
                1.15f, 1.2f).setDuration(100);

        ObjectAnimator expAnim2 = ObjectAnimator.ofFloat(itemOne, "scaleY",
                1.15f, 1.2f).setDuration(100);

        AnimatorSet animset2 = new AnimatorSet();
        animset2.play(expAnim).with(expAnim2);
        animset2.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator panelRotateAnim = ObjectAnimator.ofFloat(itemOne, "scaleX", 1.2f, 1.0f).setDuration(500);
        ObjectAnimator panelRotateAnim2 = ObjectAnimator.ofFloat(itemOne, "scaleY", 1.2f, 1.0f).setDuration(500);
        AnimatorSet animset3 = new AnimatorSet();
        animset3.play(panelRotateAnim).with(panelRotateAnim2);
        animset3.setInterpolator(new DropListInterpolator ());

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playSequentially(animset2, animset3);
        return animationSet;
    }

    private AnimatorSet phoneMaskAnimator;
    /**
     * The mask container grows downward over 400 ms while the image slides down from 389 dp above
     * into place. The image then moves on 100 dp further.
     */
    private void animatePhoneMask() {
        logStep("fallBlue");

        if (isStopped()) {
            return;
        }

        RelativeLayout maskLayout =
                (RelativeLayout) rootView.findViewById(R.id.phone_after_mask);
        final RelativeLayout maskLayout2 =
                (RelativeLayout) maskLayout.findViewById(R.id.phone_after_mask_layout);

        ImageView blueImage =
                (ImageView) maskLayout.findViewById(R.id.phone_after_mask_image);

        ObjectAnimator retractAnimator = ObjectAnimator.ofFloat(maskLayout2, "scaleY", 0f, 1f).setDuration(400);
        // The pivot is at the top edge, so scaleY grows the mask downward.
        maskLayout2.setPivotY(0f);
        retractAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                rootView.findViewById(R.id.phone_after_mask).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                maskLayout2.setPivotY(0.5f);
            }
        });

        float maskStartPos = DisplayUtils.dp2Px(activity, 389);
        float maskEndPos = DisplayUtils.dp2Px(activity, 100);

        ObjectAnimator bringInBlueAnimator = ObjectAnimator.ofFloat(blueImage, "translationY", -maskStartPos, 0.0f).setDuration(400);
        // The duration keeps the speed of the first slide: 400 ms × 100 / 389 ≈ 102.8, truncated
        // to 102 ms. The linear interpolator set on the whole set keeps both moves at a constant
        // rate.
        ObjectAnimator dragDownBlueAnimator = ObjectAnimator.ofFloat(blueImage, "translationY", 0.0f, maskEndPos).setDuration((long) (400/ maskStartPos * maskEndPos));

        phoneMaskAnimator = new AnimatorSet();
        phoneMaskAnimator.setInterpolator(new LinearInterpolator());
        phoneMaskAnimator.play(retractAnimator).with(bringInBlueAnimator).before(dragDownBlueAnimator);
        // Stars and the button start together once the image has finished moving.
        phoneMaskAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showStars();
                animateButton();
            }
        });
        phoneMaskAnimator.start();

    }


    private void showStars() {
        if (isStopped()) {
            return;
        }

        for (int i = 0; i < stars.size(); i++) {
            final int index = i;
            // Each star starts after a random delay of 0–1999 ms so they don't blink in unison.
            // These posts are removed by stopAnimation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    blinkStar(stars.get(index));
                }
            }, new Random().nextInt(2000));
        }
    }

    private AnimatorSet starBlinkAnimator;
    /**
     * Every star's set is kept because each one repeats forever. stopAnimation cancels them all
     * and empties the list.
     */
    private final List<AnimatorSet> starBlinkAnimators = new ArrayList<>();

    private AnimatorSet buttonAnimator;
    /**
     * Scales the button up to 1.1 over 200 ms with deceleration, then back to 1.0 over 400 ms with
     * a bounce.
     */
    private void animateButton() {
        logStep("showButton");
        if (isStopped()) {
            return;
        }
        ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(accessButton, "scaleX", 1.0f, 1.1f).setDuration(200);
        ObjectAnimator buttonAnimator2 = ObjectAnimator.ofFloat(accessButton, "scaleY", 1.0f, 1.1f).setDuration(200);
        AnimatorSet set = new AnimatorSet();
        set.play(buttonAnimator).with(buttonAnimator2);
        set.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator buttonAnimator3 = ObjectAnimator.ofFloat(accessButton, "scaleX", 1.1f, 1.0f).setDuration(400);
        ObjectAnimator buttonAnimator4 = ObjectAnimator.ofFloat(accessButton, "scaleY", 1.1f, 1.0f).setDuration(400);
        AnimatorSet set2 = new AnimatorSet();
        set2.play(buttonAnimator3).with(buttonAnimator4);
        set2.setInterpolator(new BounceInterpolator());

        // The this. prefix is needed because the local buttonAnimator shadows the field.
        this.buttonAnimator = new AnimatorSet();
        this.buttonAnimator.playSequentially(set, set2);
        this.buttonAnimator.start();

    }

    /**
     * Undoes what the previous run left behind: stopped is cleared, the rows hidden by
     * onItemsShown are shown again, and the after-phone layout and mask are hidden.
     */
    public void startAnimation() {
        logStep("startAnimation");
        stopped = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setVisibility(View.VISIBLE);
        }

        phoneBeforeLayout.setVisibility(View.VISIBLE);
        phoneAfterLayout.setVisibility(View.GONE);

        rootView.findViewById(R.id.phone_after_mask).setVisibility(View.GONE);

        animateItemPop();
    }


    /**
     * Hides rows two to six and scrolls the list back to the top, then waits 800 ms before the
     * phone swap. stopAnimation removes that pending post.
     */
    public void onItemsShown() {
        logStep("itemShowEnd");
        if (isStopped()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setVisibility(View.GONE);
        }
        // item global scroll
        itemsLayout.scrollTo(0, 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAfterPhone();
            }
        }, 800);
    }

    public void stopAnimation() {
        // Puts the rows and phone layouts back to their starting visibility. The mask and the
        // scroll position are left as they are.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setVisibility(View.VISIBLE);
        }

        phoneBeforeLayout.setVisibility(View.VISIBLE);
        phoneAfterLayout.setVisibility(View.GONE);

        // Set before the cancels below, because cancelling a set still calls its end listeners,
        // and those start the next step unless isStopped is true.
        stopped = true;
        // Drops every pending post: the delayed star starts and the 800 ms wait before the phone
        // swap.
        handler.removeCallbacksAndMessages(null);

        if (itemPopAnimator != null && itemPopAnimator.isRunning()) {
            itemPopAnimator.cancel();
        }
        if (itemScrollAnimator != null && itemScrollAnimator.isRunning()) {
            itemScrollAnimator.cancel();
        }
        if (itemScaleAnimator != null && itemScaleAnimator.isRunning()) {
            itemScaleAnimator.cancel();
        }
        if (smallIconAnimator != null && smallIconAnimator.isRunning()) {
            smallIconAnimator.cancel();
        }
        if (phoneSwapAnimator != null && phoneSwapAnimator.isRunning()) {
            phoneSwapAnimator.cancel();
        }
        if (phoneMaskAnimator != null && phoneMaskAnimator.isRunning()) {
            phoneMaskAnimator.cancel();
        }
        if (starBlinkAnimator != null && starBlinkAnimator.isRunning()) {
            starBlinkAnimator.cancel();
        }
        // Every stored star set is cancelled, including ones still in their first pop.
        for (AnimatorSet set : starBlinkAnimators) {
            set.cancel();
        }
        starBlinkAnimators.clear();
        if (buttonAnimator != null && buttonAnimator.isRunning()) {
            buttonAnimator.cancel();
        }

    }
}
