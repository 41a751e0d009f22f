/*
 * A full-screen guide that fades in, then fades in its top area, and then loops a hand that slides
 * across while a toggle image switches from closed to open. A non-empty guideContent replaces the
 * text in the layout. It is dismissed by the OK button, by the back or menu key, or by a home-key
 * or recent-apps close broadcast, each of which calls the dismiss listener. On detach, the hand
 * animator is cancelled and every pending handler post is removed. On the next attach, the loop
 * starts again, but only if it had already begun.
 */
package com.mob.expedite.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.TextView;

import com.mob.expedite.R;

public class UsageGudieView extends LinearLayout{

	private View guideView;
	private RelativeLayout topLayout;
	private ImageView handImage;
	private Button okButton;
	private ImageView toggleImage;
	private ImageView waveImage;
	private Context context;
	
	private OnPopViewDismssListener dismissListener;
	
	private Handler handler = new Handler();
	
	/**
	 * Holds the most recent slide animator. A non-null value means the loop has started, and the
	 * attach and detach handlers use it for that reason.
	 */
	private ObjectAnimator handAnimator;
	
	private String guideContent;
	
	public UsageGudieView(Context context, String guideContent) {
		super(context);
		this.context = context;
		this.guideContent = guideContent;
		initEmpty();
		initViews();
		startFadeIn();
		LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(guideView,params);
	}
	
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
        registerCloseReceiver();
        // On the first attach this is still null, because the hand loop only begins after the 300
        // ms post and the 500 ms top fade; after that, each attach restarts the loop.
        if (handAnimator != null) {
            restartHandAnimation();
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
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        // Removes every pending post, including the fade-in step. If the view is detached before
        // that 300 ms step runs, the loop never starts and handAnimator stays null, so later
        // attaches do not start it either.
        handler.removeCallbacksAndMessages(null);
    }
	
	private void initEmpty(){
		
	}
	
	private void initViews() {
		guideView = LayoutInflater.from(context).inflate(R.layout.dialog_usage_guide, null);
		okButton = (Button) guideView.findViewById(R.id.btn_ok);
		topLayout = (RelativeLayout) guideView.findViewById(R.id.rl_top);
		handImage = (ImageView) guideView.findViewById(R.id.iv_hand);
		toggleImage = (ImageView) guideView.findViewById(R.id.iv_toggle);
		waveImage = (ImageView) guideView.findViewById(R.id.iv_wave);
		// A null or empty content leaves the layout's own text in place.
		if(!TextUtils.isEmpty(guideContent)){
			((TextView) guideView.findViewById(R.id.tv_guide_content)).setText(guideContent);
		}
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissGuide();
			}
		});
	}
	
	private void startFadeIn(){
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		guideView.startAnimation(animation);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
				animation2.setDuration(500);
				animation2.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// The top area is made visible only when its fade-in begins.
						if (topLayout.getVisibility() != View.VISIBLE) {
							topLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						playHandAnimation();
					}
				});
				topLayout.startAnimation(animation2);
			}
		}, 300);
	}
	
	private void playHandAnimation(){
		// The hand slides from 0 to the dimension, truncated to whole pixels, over 800 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(handImage, "translationX", 0,
				(int)getResources().getDimension(R.dimen.usage_guide_translate));
		animator.setDuration(800);
		
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(handImage, "translationX", 
				(int)getResources().getDimension(R.dimen.usage_guide_translate),0);
		animator1.setDuration(800);
		
		
		animator.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				handImage.setVisibility(View.VISIBLE);
				// The toggle switches to open 600 ms into the 800 ms slide.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						toggleImage.setImageResource(R.drawable.usage_guide_opne);
					}
				}, 600);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The hand holds its end position for 800 ms and is then hidden, and the next
				// slide follows 700 ms later. A full cycle therefore lasts 800 + 800 + 700 = 2300
				// ms. Each new slide restarts from translation 0 and makes the hand visible again
				// in onAnimationStart.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handImage.setVisibility(View.INVISIBLE);
						restartHandAnimation();
					}
				}, 800);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		handAnimator = animator;
		animator.start();
	}
	
	/**
	 * The toggle is set back to closed just before the next pass so each slide shows the change
	 * again. These posts are removed on detach and the loop starts again on the next attach.
	 */
	private void restartHandAnimation(){
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleImage.setImageResource(R.drawable.usage_guide_close);
				playHandAnimation();
			}
		}, 700);
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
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
		// No null check is made, so the listener must be set before any dismiss path can fire.
		dismissListener.dismiss();
	}

	public void setOnPopViewDimissListener(OnPopViewDismssListener listener){
		this.dismissListener = listener;
	}
	
	public interface OnPopViewDismssListener {
		void dismiss();
	}
	
}
