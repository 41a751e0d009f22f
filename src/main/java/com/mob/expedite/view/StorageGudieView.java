/*
 * A full-screen guide that replays a two-stage hand animation over two panels, in a loop, until it
 * is dismissed. It can be dismissed by the OK button, by the back or menu key, or by a
 * close-system-dialogs broadcast whose reason is the home key or recent apps, and every one of
 * these calls the dismiss listener. Each cycle is a chain of animators whose end listeners start
 * the next step. The last step calls restartGuide, which resets the views and schedules the next
 * cycle. The stopped and halted flags link this loop to attach and detach, so a cycle that falls
 * due while the view is detached is held back and started on the next attach.
 */
package com.mob.expedite.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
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
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mob.expedite.R;

public class StorageGudieView extends LinearLayout {

	private View guideView;
	private RelativeLayout viewOne;
	private RelativeLayout viewTwo;
	private Button okButton;
	private ImageView handImage;
	private ImageView selectedPartBg;
	private LinearLayout selectedPartLayout;
	private ImageView toggleImage;
	
	/**
	 * Called by every dismiss path without a null check, so it must be set before the guide can be
	 * dismissed.
	 */
	private OnPopViewDismssListener dismissListener;
	
	private Context context;
	
	/**
	 * Created on the constructing thread, so every delayed step runs on that thread's Looper.
	 */
	private Handler handler = new Handler();
	
	/**
	 * True from detach until the next attach; read by the delayed runnable in restartGuide.
	 */
	private boolean stopped;
	/**
	 * Set when a due cycle was skipped because the view was stopped; onAttachedToWindow clears it
	 * and replays the cycle.
	 */
	private boolean halted;
	
	public void setOnPopViewDimissListener(OnPopViewDismssListener listener){
		this.dismissListener = listener;
	}
	
	public StorageGudieView(Context context) {
		super(context);
		this.context = context;
		initEmpty();
		initViews();
		startGuide();
		LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(guideView,params);
	}
	
	/**
	 * Only the home-key and recent-apps reasons dismiss the guide; a missing reason or any other
	 * reason is ignored.
	 */
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";
        final String recentAppsValue = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null)
                {
                    if (reason.equals(homeKeyValue) || reason.equals(recentAppsValue))
                    {
                        dismissGuide();
                    }
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and unregistered on each detach, so the two calls stay paired.
        registerCloseReceiver();
        stopped = false;
        // Only a cycle that was held back is replayed; if no cycle was due while detached, the
        // running chain simply continues.
        if (halted) {
            halted = false;
            playAnimation();
        }
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(closeReceiver);
        stopped = true;
    }
	
	private void initEmpty(){
		
	}
	
	private void initViews(){
		// Inflated without a parent; the constructor adds it to this layout with MATCH_PARENT
		// params after the first cycle has been started.
		guideView = LayoutInflater.from(context).inflate(R.layout.dialog_storage_guide, null);
		viewOne = (RelativeLayout) guideView.findViewById(R.id.rl_view_one);
		viewTwo = (RelativeLayout) guideView.findViewById(R.id.rl_view_two);
		okButton = (Button) guideView.findViewById(R.id.btn_ok);
		handImage = (ImageView) guideView.findViewById(R.id.iv_hand);
		selectedPartBg = (ImageView) guideView.findViewById(R.id.iv_selected_part_bg);
		toggleImage = (ImageView) guideView.findViewById(R.id.iv_toggle);
		selectedPartLayout = (LinearLayout) guideView.findViewById(R.id.ll_selected_part);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissGuide();
			}
		});
	}
	
	private void startGuide(){
		playAnimation();
	}
	
	/**
	 * Builds a fresh set of animators on each call, and only the first hand move starts here. The
	 * rest are chained: hand move, 300 ms pause, background scale with panel-one fade, margin
	 * change and second hand move, hand fade, panel-two fade, then restartGuide.
	 */
	private void playAnimation(){
		// The dimension is truncated to whole pixels before it is used as the end of the
		// translation; for example, 12.7 px becomes 12.
		ObjectAnimator translateXOne = ObjectAnimator.ofFloat(handImage, "translationX", 0, 
				(int)getResources().getDimension(R.dimen.storage_first_left));
		ObjectAnimator translateYOne = ObjectAnimator.ofFloat(handImage, "translationY", 0,
				(int)getResources().getDimension(R.dimen.storage_first_top));
		final AnimatorSet one = new AnimatorSet();
		one.playTogether(translateXOne,translateYOne);
		one.setDuration(500);
		one.start();
		
		// This also starts from translation 0, so the hand jumps back to its layout position,
		// which the panel-one fade listener has just moved by changing its margins.
		ObjectAnimator translateXTwo = ObjectAnimator.ofFloat(handImage, "translationX", 0,
				(int)getResources().getDimension(R.dimen.storage_second_right));
		ObjectAnimator translateYTwo = ObjectAnimator.ofFloat(handImage, "translationY", 0, 
				(int)getResources().getDimension(R.dimen.storage_second_top));
		final AnimatorSet secondSet = new AnimatorSet();
		secondSet.playTogether(translateXTwo,translateYTwo);
		secondSet.setDuration(500);
		
		// The highlight grows from 1x to 10x over 400 ms, running in step with the panel-one fade.
		ObjectAnimator scaleXOne = ObjectAnimator.ofFloat(selectedPartBg, "scaleX", 1f, 10f);
		ObjectAnimator scaleYOne = ObjectAnimator.ofFloat(selectedPartBg, "scaleY", 1f, 10f);
		final AnimatorSet selectedPartSet = new AnimatorSet();
		selectedPartSet.playTogether(scaleXOne, scaleYOne);
		selectedPartSet.setDuration(400);
		
		final ObjectAnimator viewOneFade = ObjectAnimator.ofFloat(viewOne, "alpha", 1, 0);
		viewOneFade.setDuration(400);
		final ObjectAnimator viewTwoFade = ObjectAnimator.ofFloat(viewTwo, "alpha", 1, 0);
		viewTwoFade.setDuration(400);
		
		// A view animation rather than a property animator, so the hand's alpha property is left
		// unchanged; the hand is hidden by setVisibility in this animation's end listener.
		final AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(500);
		
		
		one.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Waits 300 ms after the hand arrives before the highlight and the fade start.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						selectedPartSet.start();
						viewOneFade.start();
						selectedPartBg.setVisibility(View.VISIBLE);;
					}
				}, 300);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
		selectedPartSet.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Hidden once it reaches full scale; the next cycle scales it again from 1x.
				selectedPartBg.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
		viewOneFade.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// The cast requires the hand's parent to be a RelativeLayout. The new margins
				// change the base point from which the second move starts.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
				layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.storage_hand_right);
				layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.storage_hand_bottom);
				handImage.setLayoutParams(layoutParams);
				viewOne.setVisibility(View.INVISIBLE);
				viewTwo.setVisibility(View.VISIBLE);
				secondSet.start();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
		secondSet.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				handImage.startAnimation(fade);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
		
		viewTwoFade.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				viewTwo.setVisibility(View.INVISIBLE);
				// Panel two fading out ends the cycle, and restartGuide resets the views and
				// schedules the next one.
				restartGuide();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
		fade.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				handImage.setVisibility(View.INVISIBLE);
				// The toggle shows its open state only after the hand has faded away.
				toggleImage.setImageResource(R.drawable.toggle_open);
				viewTwoFade.start();
			}
		});
	}
	
	/**
	 * Puts back the margins, toggle image, visibility and alpha changed by the last cycle, then
	 * starts the next cycle after 1000 ms. While the guide is detached the next cycle is held back,
	 * and it starts again when the guide is attached.
	 */
	private void restartGuide(){
		handImage.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
		layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.storage_default_hand_right);
		layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.storage_default_hand_bottom);
		handImage.setLayoutParams(layoutParams);
		toggleImage.setImageResource(R.drawable.toggle_close);
		viewOne.setVisibility(View.VISIBLE);
		viewOne.setAlpha(1f);
		viewTwo.setAlpha(1f);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (stopped) {
					halted = true;
					return;
				}
				playAnimation();
			}
		}, 1000);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The key action is not checked, so a back or menu press that reaches this view calls
		// dismiss for both its down and its up event; the event is still passed on to super.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			dismissGuide();
			break;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void dismissGuide(){
		dismissListener.dismiss();
	}
	
	public interface OnPopViewDismssListener {
		void dismiss();
	}

}
