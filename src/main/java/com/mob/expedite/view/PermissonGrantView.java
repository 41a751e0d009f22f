/*
 * Shows a looping animated guide in which a hand image moves across a two-stage mock-up and a
 * toggle image flips from closed to open, with an OK button to close the guide. The constructor
 * inflates the layout, looks up the animated views and starts the loop at once. The loop is a
 * chain of animators and one view animation, each started from the end callback of the step
 * before, with a Handler adding fixed pauses. Closing goes through dismiss3 to the caller's
 * listener from the OK button, the back and menu keys, and home or recent-apps broadcasts, which
 * are received only while the view is attached.
 */
package com.mob.expedite.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mob.expedite.R;

public class PermissonGrantView extends LinearLayout {
    private Context context;
    /**
     * Must be set before any close trigger fires, because dismiss3 calls it without a null check.
     */
    private OnPopViewDismssListener dismissListener;
    private View guideView;
    private Button okButton;
    private RelativeLayout viewOne;
    private RelativeLayout viewTwo;
    private ImageView handView = null;
    private ImageView selectedPartBg = null;
    private ImageView toggleCameraView = null;
    /**
     * Created on the constructing thread, so that thread's Looper runs both the 300 ms pause and
     * the 1000 ms restart; every delayed post goes through this one instance.
     */
    private Handler handler = new Handler();
    // Dismisses the guide when the user presses home or opens recent apps
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                if (reason == null) {
                    return;
                }
                if (reason.equals("homekey") || reason.equals("recentapps")) {
                    PermissonGrantView.this.dismiss3();
                }
            }
        }
    };

    public void setOnPopViewDimissListener(OnPopViewDismssListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public PermissonGrantView(Context context) {
        super(context);
        this.context = context;
        initView();
        // Starts the first cycle before the guide is added as a child. Every later step and cycle
        // is started only from the chain's own callbacks.
        startAnimations();
        LayoutParams params = new LayoutParams(-1, -1);
        addView(this.guideView, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver3();
    }

    private void registerReceiver3() {
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        getContext().registerReceiver(this.closeDialogReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(this.closeDialogReceiver);
    }

    private void initView() {
        this.guideView = LayoutInflater.from(this.context).inflate(R.layout.dialog_permission_guide, null);
        this.viewOne = (RelativeLayout) this.guideView.findViewById(R.id.rl_view_one);
        this.viewTwo = (RelativeLayout) this.guideView.findViewById(R.id.rl_view_two);
        this.okButton = (Button) this.guideView.findViewById(R.id.btn_ok);
        this.handView = (ImageView) this.guideView.findViewById(R.id.iv_hand);
        this.selectedPartBg = (ImageView) this.guideView.findViewById(R.id.iv_selected_part_bg);
        this.toggleCameraView = (ImageView) this.guideView.findViewById(R.id.iv_toggle_camera);
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissonGrantView.this.dismiss3();
            }
        });
    }

    private void startAnimations() {
        playAnimations();
    }

    // Chains the guide animations; the last step resets the views and restarts the loop
    private void playAnimations() {
        // getDimension returns pixels as a float, and the int cast drops the fraction, so 12.6
        // becomes 12.
        int left = (int) getResources().getDimension(R.dimen.permission_first_left);
        int top = (int) getResources().getDimension(R.dimen.permission_first_top);
        // Both translations start from 0, so each set first snaps the hand back to its laid-out
        // position and then moves it by the dimension offsets.
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(this.handView, "translationX", 0.0f, left);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(this.handView, "translationY", 0.0f, top);
        // Each call builds fresh animators and listeners. One full cycle runs 500 + 300 + 400 +
        // 500 + 500 + 400 ms and then the 1000 ms pause in resetAnimation, 3600 ms in all.
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(translationXAnim, translationYAnim);
        set.setDuration(500L);
        // Only this first set is started directly. Its listener is added after start, which still
        // works because only the end callback acts, and it fires 500 ms later.
        set.start();
        int left2 = (int) getResources().getDimension(R.dimen.permission_second_right);
        int top2 = (int) getResources().getDimension(R.dimen.permission_second_top);
        ObjectAnimator translationXAnim2 = ObjectAnimator.ofFloat(this.handView, "translationX", 0.0f, left2);
        ObjectAnimator translationYAnim2 = ObjectAnimator.ofFloat(this.handView, "translationY", 0.0f, top2);
        final AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(translationXAnim2, translationYAnim2);
        set2.setDuration(500L);
        // The highlight grows tenfold over 400 ms at the same time as the first panel fades out,
        // and it is hidden again when it ends.
        ObjectAnimator scanXAnim = ObjectAnimator.ofFloat(this.selectedPartBg, "scaleX", 1.0f, 10.0f);
        ObjectAnimator scanYAnim = ObjectAnimator.ofFloat(this.selectedPartBg, "scaleY", 1.0f, 10.0f);
        final AnimatorSet selectedPartSet = new AnimatorSet();
        selectedPartSet.playTogether(scanXAnim, scanYAnim);
        selectedPartSet.setDuration(400L);
        final ObjectAnimator alphaOne = ObjectAnimator.ofFloat(this.viewOne, "alpha", 1.0f, 0.0f);
        alphaOne.setDuration(400L);
        final ObjectAnimator alphaTwo = ObjectAnimator.ofFloat(this.viewTwo, "alpha", 1.0f, 0.0f);
        alphaTwo.setDuration(400L);
        // This is a view Animation, not an Animator: it fades how the hand is drawn without
        // changing the hand's alpha property. That is why the hand is hidden with setVisibility
        // when it ends, rather than being left at zero alpha.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500L);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Waits 300 ms after the hand arrives, then starts the highlight growth and the
                // first panel fade together.
                PermissonGrantView.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedPartSet.start();
                        alphaOne.start();
                        // 0 is VISIBLE. The highlight is shown only during its growth and is set
                        // back to INVISIBLE (4) when that ends.
                        PermissonGrantView.this.selectedPartBg.setVisibility(0);
                    }
                }, 300L);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        selectedPartSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                PermissonGrantView.this.selectedPartBg.setVisibility(4);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        alphaOne.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Casting to RelativeLayout.LayoutParams requires the hand's parent in the layout
                // to be a RelativeLayout. Changing the margins here moves the hand's base position
                // for the second panel before set2 translates it from there.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PermissonGrantView.this.handView.getLayoutParams();
                layoutParams.rightMargin = (int) PermissonGrantView.this.getResources().getDimension(R.dimen.permission_hand_right);
                layoutParams.bottomMargin = (int) PermissonGrantView.this.getResources().getDimension(R.dimen.permission_hand_bottom);
                PermissonGrantView.this.handView.setLayoutParams(layoutParams);
                PermissonGrantView.this.viewOne.setVisibility(4);
                // The panels are swapped only after the first has faded out, and then the second
                // hand movement starts.
                PermissonGrantView.this.viewTwo.setVisibility(0);
                set2.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PermissonGrantView.this.handView.getLayoutParams();
                layoutParams.rightMargin = (int) PermissonGrantView.this.getResources().getDimension(R.dimen.permission_hand_right);
                // The second stage uses a different bottom margin from the first, placing the hand
                // at the toggle for its fade-out.
                layoutParams.bottomMargin = (int) PermissonGrantView.this.getResources().getDimension(R.dimen.permission_hand_bottom_two);
                PermissonGrantView.this.handView.setLayoutParams(layoutParams);
                // The toggle shows open only after the second hand movement and before the hand
                // fades.
                PermissonGrantView.this.toggleCameraView.setImageResource(R.drawable.lock_toggle_open);
                PermissonGrantView.this.handView.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        alphaTwo.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Last step of the cycle: hides the second panel and hands control to
                // resetAnimation.
                PermissonGrantView.this.viewTwo.setVisibility(4);
                PermissonGrantView.this.resetAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PermissonGrantView.this.handView.setVisibility(4);
                // The second panel fades only once the hand has disappeared.
                alphaTwo.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Restores every view state the cycle changed (hand visibility and margins, toggle image, both
     * panel alphas, first panel visibility) so each cycle starts from the same state. The second
     * panel stays INVISIBLE until alphaOne's end callback shows it again.
     */
    private void resetAnimation() {
        this.handView.setVisibility(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.handView.getLayoutParams();
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.permission_default_hand_right);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.permission_default_hand_bottom);
        this.handView.setLayoutParams(layoutParams);
        this.toggleCameraView.setImageResource(R.drawable.lock_toggle_close);
        this.viewOne.setVisibility(0);
        this.viewOne.setAlpha(1.0f);
        this.viewTwo.setAlpha(1.0f);
        // Waits 1000 ms, then rebuilds and restarts the whole chain.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissonGrantView.this.playAnimations();
            }
        }, 1000L);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key codes 4 and 82 are BACK and MENU. This runs for both the down and the up event of a
        // press, so the listener can be called twice for one press, and the event still reaches
        // the default handling.
        switch (event.getKeyCode()) {
            case 4:
            case 82:
                dismiss3();
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnPopViewDismssListener {
        void dismiss();
    }

    /**
     * The guide never removes itself, so the listener is responsible for taking it off screen.
     */
    private void dismiss3() {
        this.dismissListener.dismiss();
    }
}
