/*
 * Runs a full-screen guide that loops an animation of a hand switching on two toggles across two
 * pages, and tells a DismissListener when the user wants it gone. Dismissal is signalled by the OK
 * button, by the back or menu key, or by a close-system-dialogs broadcast whose reason is the home
 * or recent-apps key. The constructor inflates the layout, starts the first animation cycle and
 * adds the layout at full size. The broadcast receiver is registered only while the view is
 * attached to a window. Each cycle ends in resetGuide, which schedules the next one.
 */
package app.scan;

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

public class PermissionGuideView extends LinearLayout
{
	private View guideView;
	private Context context;
	private RelativeLayout pageOne;
	private RelativeLayout pageTwo;
	private Button okButton;

	private ImageView handImage;

	private ImageView storageToggle;
	private ImageView cameraToggle;

	private ImageView selectedPartBg;

	private LinearLayout selectedPart;
	/**
	 * Called by notifyDismiss without a check, so it has to be set before any dismiss trigger can
	 * fire.
	 */
	private DismissListener dismissListener;

	public void setOnPopViewDimissListener(DismissListener listener)
	{
		dismissListener = listener;
	}

	/**
	 * Created on the constructing thread, so the delayed stage hand-offs and cycle restarts run on
	 * that thread's looper.
	 */
	private Handler handler = new Handler();

	public PermissionGuideView(Context context)
	{
		super(context);
		this.context = context;
		initState();
		inflateViews();
		// The first cycle starts before the inflated layout is added to this view or to any
		// window.
		startAnimations();
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.addView(guideView, params);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Listening starts only while attached, paired with the unregister in
		// onDetachedFromWindow.
		registerHomeKeyReceiver();
	}

	private void registerHomeKeyReceiver()
	{
		IntentFilter m_intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		getContext().registerReceiver(homeKeyReceiver, m_intentFilter);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		getContext().unregisterReceiver(homeKeyReceiver);
	}

	/**
	 * ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra. Only the home-key and recent-apps
	 * reasons dismiss the guide; a missing reason or any other value is ignored.
	 */
	private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver()
	{
		final String reasonKey = "reason";
		final String homeKeyValue = "homekey";
		final String recentAppsValue = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				String reason = intent.getStringExtra(reasonKey);
				if (reason != null)
				{
					if (reason.equals(homeKeyValue)
							|| reason.equals(recentAppsValue))
					{
						notifyDismiss();
					}
				}
			}
		}
	};

	private void initState()
	{
	}

	private void inflateViews()
	{
		guideView = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.locker_dialog_permission_guide, null);

        pageOne = (RelativeLayout) guideView.findViewById(AppResources.IdRes.rl_view_one);
        pageTwo = (RelativeLayout) guideView.findViewById(AppResources.IdRes.rl_view_two);
        okButton = (Button) guideView.findViewById(AppResources.IdRes.btn_ok);
        handImage = (ImageView) guideView.findViewById(AppResources.IdRes.iv_hand);
        selectedPartBg = (ImageView) guideView
                .findViewById(AppResources.IdRes.iv_selected_part_bg);
        storageToggle = (ImageView) guideView
                .findViewById(AppResources.IdRes.iv_toggle_storage);
        selectedPart = (LinearLayout) guideView.findViewById(AppResources.IdRes.ll_selected_part);
        cameraToggle = (ImageView) guideView
                .findViewById(AppResources.IdRes.iv_toggle_camera);

		// The OK button is the on-screen way to dismiss and goes through the same notifyDismiss
		// path as the keys and the broadcast.
		okButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				notifyDismiss();
			}
		});
	}

	/**
	 * 运行动画
	 */
	private void startAnimations()
	{
		playGuideAnimation();
	}

	/**
	 * Builds a fresh set of animators on every call and chains them through end listeners: slide,
	 * then 300 ms later the highlight scale together with the page-one fade, then secondSlide,
	 * thirdSlideToTop, the hand fade-out and the page-two fade, and finally resetGuide, which
	 * calls this method again after 1000 ms. Only slide is started directly; each later stage is
	 * started by the one before it.
	 */
	private void playGuideAnimation()
	{

		// 手掌和选中事件的增长动画
		ObjectAnimator slideToRight = ObjectAnimator.ofFloat(handImage,
				"translationX",
				0,
				(int) getResources().getDimension(
                        AppResources.DimenRes.permission_first_left));
		// Every translation runs from 0, so each stage starts at the hand's current layout
		// position; the listeners move that base by changing margins between stages. Dimensions
		// are truncated to whole pixels.
		ObjectAnimator slideToTop = ObjectAnimator.ofFloat(handImage,
				"translationY",
				0,
				(int) getResources().getDimension(
                        AppResources.DimenRes.permission_first_top));
		// The first pair moves the hand on both axes at once for 500 ms.
		final AnimatorSet slide = new AnimatorSet();
		slide.playTogether(slideToRight, slideToTop);
		slide.setDuration(500);
		slide.start();

		ObjectAnimator secondSlideToLeft = ObjectAnimator.ofFloat(handImage,
				"translationX",
				0,
				(int) getResources().getDimension(
                        AppResources.DimenRes.permission_second_right));
		ObjectAnimator secondSlideToTop = ObjectAnimator.ofFloat(handImage,
				"translationY",
				0,
				(int) getResources().getDimension(
                        AppResources.DimenRes.permission_second_top));
		final AnimatorSet secondSlide = new AnimatorSet();
		secondSlide.playTogether(secondSlideToLeft, secondSlideToTop);
		secondSlide.setDuration(500);

		// Grows the highlight background tenfold on both axes over 400 ms; it is made visible when
		// this stage starts and hidden again when it ends.
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(selectedPartBg,
				"scaleX", 1.0f, 10.0f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(selectedPartBg,
				"scaleY", 1.0f, 10.0f);
		final AnimatorSet scale = new AnimatorSet();
		scale.playTogether(scaleXAnim, scaleYAnim);
		scale.setDuration(400);

		// Only Y moves in the third slide, so translationX keeps the second slide's end value
		// until the next cycle's first slide sets it back to 0.
		final ObjectAnimator thirdSlideToTop = ObjectAnimator.ofFloat(handImage,
				"translationY",
				0,
				(int) getResources().getDimension(
                        AppResources.DimenRes.permission_three_top));
		thirdSlideToTop.setDuration(500);

		final ObjectAnimator pageOneAnim = ObjectAnimator.ofFloat(pageOne,
				"alpha", 1.0f, 0.0f);
		pageOneAnim.setDuration(400);

		final ObjectAnimator pageTwoAnim = ObjectAnimator.ofFloat(pageTwo,
				"alpha", 1.0f, 0.0f);
		pageTwoAnim.setDuration(400);

		// Uses a view Animation, not an ObjectAnimator, so it only fades how the hand is drawn.
		// Once the fade ends, the view would show at full opacity again, which is why the end
		// listener hides it.
		final AlphaAnimation disappearAnim = new AlphaAnimation(1, 0);
		disappearAnim.setDuration(500);

		slide.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Waits 300 ms after the hand arrives before the highlight and the page-one fade
				// begin.
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{

						scale.start();
						pageOneAnim.start();
						selectedPartBg.setVisibility(View.VISIBLE);
					}
				}, 300);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		scale.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				selectedPartBg.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		pageOneAnim.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// When page one has faded out, the hand is re-anchored with new margins, page two
				// replaces page one, and secondSlide starts its translation from 0 at that new
				// anchor.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handImage
						.getLayoutParams();
				layoutParams.rightMargin = (int) getResources().getDimension(
                        AppResources.DimenRes.permission_hand_right);
				layoutParams.bottomMargin = (int) getResources().getDimension(
                        AppResources.DimenRes.permission_hand_bottom);
				handImage.setLayoutParams(layoutParams);
				pageOne.setVisibility(View.INVISIBLE);
				pageTwo.setVisibility(View.VISIBLE);
				secondSlide.start();
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		secondSlide.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handImage
						.getLayoutParams();
				layoutParams.rightMargin = (int) getResources().getDimension(
                        AppResources.DimenRes.permission_hand_right);
				layoutParams.bottomMargin = (int) getResources().getDimension(
                        AppResources.DimenRes.permission_hand_bottom_two);
				handImage.setLayoutParams(layoutParams);
				thirdSlideToTop.start();
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		thirdSlideToTop.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{
				// The storage toggle opens when the upward move begins and the camera toggle when
				// it ends, so the two change 500 ms apart.
				storageToggle.setImageResource(AppResources.DrawableRes.lock_toggle_open);
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				cameraToggle.setImageResource(AppResources.DrawableRes.lock_toggle_open);
				handImage.startAnimation(disappearAnim);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		pageTwoAnim.addListener(new Animator.AnimatorListener()
		{

			@Override
			public void onAnimationStart(Animator animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				// resetGuide restores page one, the toggles and the hand before the next cycle
				// starts.
				pageTwo.setVisibility(View.INVISIBLE);
				resetGuide();
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});

		disappearAnim.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				handImage.setVisibility(View.INVISIBLE);
				pageTwoAnim.start();
			}
		});
	}

	/**
	 * Returns the views to the cycle's start state: the hand visible at its default margins, both
	 * toggles closed, page one shown, and both page alphas back to 1. Page two stays invisible
	 * until page one's fade ends. The animation then restarts after 1000 ms.
	 */
	private void resetGuide()
	{
		handImage.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
		layoutParams.rightMargin = (int) getResources().getDimension(
                AppResources.DimenRes.permission_default_hand_right);
		layoutParams.bottomMargin = (int) getResources().getDimension(
                AppResources.DimenRes.permission_default_hand_bottom);
		handImage.setLayoutParams(layoutParams);
		storageToggle.setImageResource(AppResources.DrawableRes.lock_toggle_close);
		cameraToggle.setImageResource(AppResources.DrawableRes.lock_toggle_close);
		pageOne.setVisibility(View.VISIBLE);
		pageOne.setAlpha(1);
		pageTwo.setAlpha(1);
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				playGuideAnimation();
			}
		}, 1000);
	}

	/**
	 * Back and menu request dismissal for every event with those key codes, key-down and key-up
	 * alike, and the event is still passed on to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_MENU:
				notifyDismiss();
				break;

			default:
				// no-op
				break;
		}

		return super.dispatchKeyEvent(event);
	}

	public interface DismissListener
	{
		public void onDismiss();
	}

	/**
	 * Shared by all three dismiss triggers; dismissListener must be set first.
	 */
	private void notifyDismiss()
	{
		dismissListener.onDismiss();
	}
}
