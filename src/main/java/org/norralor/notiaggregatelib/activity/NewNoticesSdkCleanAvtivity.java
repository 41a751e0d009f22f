/*
 * Shows the cached notification history as a list with one header row. The clean button slides the
 * visible rows off screen one by one, then plays a tick-and-text result animation and opens a
 * result screen whose class name comes from AggregatePrefs. onResume reloads the list from
 * CacheManager and rebuilds the adapter; when the list is empty it goes straight to the result
 * animation. touchBlocked is shared by the clean button, the list's touch listener and the
 * slide-out timer, so the row slide-out runs once per resume. Local broadcasts ask in-process
 * receivers to clear notifications or to cancel a tapped one, and a "notificition.come" broadcast
 * refreshes the list.
 */
package org.norralor.notiaggregatelib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.norralor.notiaggregatelib.data.HistoryBean;
import org.norralor.notiaggregatelib.util.AnalysisUtil;
import org.norralor.notiaggregatelib.util.CacheManager;
import org.norralor.notiaggregatelib.util.LogUtil;
import org.norralor.notiaggregatelib.view.WrapContentLinearLayoutManager;

import app.scan.AggregatePrefs;
import app.scan.R;
import app.scan.SdkConstants;

/**
 * 扫描页 params:
 * label 上报需要跟集合的标签值
 * fromNoti 是否从通知栏跳入
 */
public class NewNoticesSdkCleanAvtivity extends ToolbarBaseActivity {
	private RecyclerView recyclerView; // 历史记录
	private RelativeLayout topView;
	private WrapContentLinearLayoutManager layoutManager;
	private CleanAdapter adapter;
	/**
	 * CleanAdapter reads this field directly rather than the list passed to its constructor, so
	 * after onResume reassigns it the adapter counts and binds the new list.
	 */
	private List<HistoryBean> historyList = new ArrayList<HistoryBean>();
	private ImageView resultTick; // 结果对号
	private TextView resultNote; // 结果
	private RelativeLayout goSettingView,resultContainer,historyContainer; // 跳转到设置页
	private LinearLayout noDataContainer;
	private int screenWidth; // 屏幕宽度
	/**
	 * 清除动画期间禁止触摸,防止用户重复点击造成误删
	 */
	private boolean touchBlocked=false;

	/**
	 * Kept so the back key can cancel it while it runs; null until the first result animation.
	 */
	private AnimatorSet resultAnimator;
	/**
	 * 删除item动画数量
	 */
	int animatedCount=0;
	/**
	 * 需要上传的label
	 */
	String label=null;
	/**
	 * 通知数量
	 */
	int noticeCount=0;

	/**
	 * Called from both onCreate and onNewIntent, so a reused instance picks up the new label and a
	 * missing extra leaves label null.
	 */
	private void handleIntent(Intent intent) {
		label = intent.getStringExtra("label");
		if (intent.getBooleanExtra("fromNoti", false)) {
			AnalysisUtil.sendEvent("app_notificationcleaner_on_notification",
					"1", null);
			// 统计从通知栏进入
			AnalysisUtil.sendEvent("NotiCleanNotiBarCleanClick", null, null);
		}
	}



	/**
	 * Runs on every onResume, so each resume gets a fresh layout manager and adapter over the
	 * current historyList.
	 */
	private void setupRecyclerView(RecyclerView recyclerView) {
		layoutManager = new WrapContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		adapter =
				new CleanAdapter(getApplicationContext(), historyList);
		recyclerView.setAdapter(adapter);
	}

	private void logDebug(String msg) {
		LogUtil.d("NewNoticesSdkCleanAvtivity", msg);
	}


	/**
	 * Only starts the result animation. It is called from the empty-list paths in onResume and
	 * onCleanClicked and from the final timer step in animateItemsOut.
	 */
	private void initToolbar() {
		// 播放结果动画
		playResultAnimation();
	}
	/**
	 * Main-looper handler used only for postDelayed; its message handling does nothing.
	 */
	private Handler uiHandler=new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * The tick grows from 0.7 to 1.2 over 300 ms, then shrinks from 1.2 to 0.8 over 500 ms with
	 * overshoot, and then the note fades in over 100 ms, about 900 ms in all. One second later the
	 * result page opens and this activity finishes.
	 */
	private void playResultAnimation(){
		// Read before the animation so the delayed runnable can use it as the target class inside
		// this package.
		final String resultComponentName= AggregatePrefs.getResultComponentName(getApplicationContext());
		ObjectAnimator scaleXAnimatorPart1 =
				ObjectAnimator.ofFloat(resultTick, "scaleX", 0.7F, 1.2F)
						.setDuration(300L);
		scaleXAnimatorPart1.setInterpolator(new LinearInterpolator());

		ObjectAnimator scaleYAnimatorPart1 =
				ObjectAnimator.ofFloat(resultTick, "scaleY", 0.7F, 1.2F)
						.setDuration(300L);
		scaleYAnimatorPart1.setInterpolator(new LinearInterpolator());

		ObjectAnimator scaleXAnimatorPart2 =
				ObjectAnimator.ofFloat(resultTick, "scaleX", 1.2F, 0.8F)
						.setDuration(500L);
		scaleXAnimatorPart2.setInterpolator(new OvershootInterpolator());

		ObjectAnimator scaleYAnimatorPart2 =
				ObjectAnimator.ofFloat(resultTick, "scaleY", 1.2F, 0.8F)
						.setDuration(500L);
		scaleYAnimatorPart2.setInterpolator(new OvershootInterpolator());

		ObjectAnimator alphaFadeIn=
				ObjectAnimator.ofFloat(resultNote, "alpha", 0f,1f).setDuration(100);

		resultAnimator = new AnimatorSet();

		// The two 300 ms animators have no predecessor, so they run together. The 500 ms pair
		// waits for both of them, and the fade waits for the 500 ms pair.
		resultAnimator.play(scaleXAnimatorPart2).with(scaleYAnimatorPart2)
				.after(scaleXAnimatorPart1).after(scaleYAnimatorPart1).before(alphaFadeIn);

		resultAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The isFinishing checks matter when the back key finishes and then cancels the
				// set: cancel still triggers onAnimationEnd, and these checks keep the result page
				// from opening.
				super.onAnimationEnd(animation);
				// 动画结束后延时跳转结果页
				if(!isFinishing())
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) return;
							try {
								// 跳转结果页
								Intent intent = new Intent();
								ComponentName componentName=new ComponentName(getPackageName()
										,resultComponentName);
								intent.setComponent(componentName);
								logDebug("result packageName:"+componentName.getPackageName()+"--"+
										"result className:"+componentName.getClassName());
								// 传递清除数量
								intent.putExtra("listSize", noticeCount);
								intent.putExtra("label", label);
								// A non-positive extraId is replaced with 112 before it is sent
								// under SdkConstants.EXTRA_DATA.
								if(extraId<=0)
									extraId=112;
								intent.putExtra(SdkConstants.EXTRA_DATA,extraId);
								startActivity(intent);
								overridePendingTransition(0, 0);
							} catch (Exception e) {
								e.printStackTrace();
								finish();
							}
							// Reached on both success and failure, so the activity ends whenever
							// the delayed step runs.
							finish();
						}
					},1000);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// 具体数字在播放动画前定
				if (noticeCount > 0) {
					// With noticeCount 5, every "%s" in the resource text becomes "5". A count of
					// zero uses the separate cleaned text instead.
					String content =
							getResources().getString(R.string.safe_state_notification_junks);
					content = content.replace("%s", "" + noticeCount);
					resultNote.setText(content);
				} else {
					resultNote
							.setText(getResources().getString(R.string.label_appcons_noti_result_cleaned_activity));
				}
				// Done at animation start so the first frame matches the animators' start values:
				// note invisible and tick at 0.7.
				topView.setVisibility(View.GONE);
				resultContainer.setVisibility(View.VISIBLE);
				resultNote.setAlpha(0);
				resultTick.setScaleX(0.7F);
				resultTick.setScaleY(0.7F);
			}
		});

		// Hidden so settings can't be opened during the result sequence; onResume shows it again.
		goSettingView.setVisibility(View.INVISIBLE);
		resultAnimator.start();
	}


	private void openSettings() {
		Intent intent = new Intent(this, NoticesSdkSettingActivity.class);
		startActivity(intent);
	}

	/**
	 * Ignored while rows are sliding out. With rows present the result follows the slide-out;
	 * otherwise the result plays at once.
	 */
	private void onCleanClicked() {
		if (touchBlocked) return;
		// 添加统计
		AnalysisUtil.sendEvent("NotiCleanMainClick", null, null);
		AnalysisUtil.sendEvent("app_notificationcleaner_page", "1", null);

		if (historyList.size() != 0) {
			// 执行清除动画
			animateItemsOut();
		} else {
			initToolbar();
		}

	}

	/**
	 * 动画清除item
	 */
	private void animateItemsOut() {
		// Blocks further clean clicks and list touches until the next onResume.
		touchBlocked=true;
		goSettingView.setVisibility(View.INVISIBLE);
		// Only children currently attached to the RecyclerView are collected, and only those that
		// are RelativeLayouts get slid.
		int count=recyclerView.getChildCount();
		final List<RelativeLayout>relativeLayouts=new ArrayList<>();
		View temp;
		// 目前只支持子项为RelativeLayout
		for(int i=0;i<count;i++){
			temp=recyclerView.getChildAt(i);
			if(temp instanceof RelativeLayout){
				relativeLayouts.add((RelativeLayout)temp);
			}
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Rows move left by the full screen width so they end fully off screen.
		screenWidth = metrics.widthPixels;


		// The timer lasts (rows + 2) × 100 ms. With 3 rows that is 500 ms, ticking roughly every
		// 100 ms: the first three ticks each start one row, and the fourth finds animatedCount
		// equal to 3 and runs the result step.
		animatedCount=0;

		// 每100毫秒将一个item移出屏幕
		CountDownTimer countDownTimer=new CountDownTimer((relativeLayouts.size()+2)*100, 100) {
			@Override
			public void onTick(long l) {
				// Once every item has moved, initToolbar and sendCleanBroadcast run once; later
				// ticks before the timer ends do nothing.
				if(animatedCount<relativeLayouts.size()){
					try{
						ObjectAnimator translateAnimator=ObjectAnimator.ofFloat(relativeLayouts.get(animatedCount)
								, "translationX"
								, 0, -screenWidth);
						translateAnimator.setInterpolator(new AccelerateInterpolator());
						translateAnimator.start();
						animatedCount++;
					}catch (Exception e){
						// Jumping past the row count makes both branches skip on later ticks, so
						// the result and the broadcast run only once.
						animatedCount=relativeLayouts.size()+1;
						initToolbar();
						sendCleanBroadcast();
					}
				}else if(animatedCount==relativeLayouts.size()){
					animatedCount++;
					// 已动画完成，展示结果动画
					initToolbar();
					// 动画完成之后再发送清除请求
					sendCleanBroadcast();
				}
			}

			@Override
			public void onFinish() {
			}
		};
		countDownTimer.start();
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers in this process see it; it carries no
	 * extras.
	 */
	private void sendCleanBroadcast(){
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification_clean"));
	}

	/**
	 * Does nothing before the adapter exists; otherwise it rebinds every row from the current
	 * historyList.
	 */
	private void refreshAdapter() {
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	@Override
	void initContent() {

		// Both containers come from ToolbarBaseActivity; they are emptied first so only this
		// screen's views remain.
		rightSideContainer.removeAllViews();
		centerContainer.removeAllViews();

		// 初始化top和bottom
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// Inflated without attaching so the parent's layout params apply; the view is added
		// explicitly below.
		topView =
				(RelativeLayout) inflater.inflate(R.layout.clean_activity_top,
						rightSideContainer, false);
		RelativeLayout content =
				(RelativeLayout) inflater.inflate(R.layout.new_clean_activity_middle,
						centerContainer, false);
		FrameLayout clean =
				(FrameLayout) content.findViewById(R.id.clean_activity_bottom_container);

		rightSideContainer.addView(topView);
		centerContainer.addView(content);

		FrameLayout finishView = (FrameLayout) topView.findViewById(R.id.finish);
		finishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		recyclerView = (RecyclerView) content.findViewById(R.id.clean_activity_data_container);

		// Returning touchBlocked consumes every touch during the slide-out, so rows can't be
		// scrolled or tapped mid-animation.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return touchBlocked;
			}
		});


		Button cleanView = (Button) clean.findViewById(R.id.clean_activity_clean);
		cleanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCleanClicked();
			}
		});
		// 跳转到设置页面 view
		goSettingView = (RelativeLayout) topView.findViewById(R.id.go_setting);
		goSettingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSettings();
			}
		});

		// 结果动画有关控件
		resultContainer=(RelativeLayout)content.findViewById(R.id.clean_result_animation_container);
		resultTick = (ImageView) content.findViewById(R.id.clean_activity_result_tick);
		resultNote=(TextView)content.findViewById(R.id.clean_activity_result_note);
        // Looked up on the whole window, which works because content has already been added to
        // centerContainer above.
        historyContainer=(RelativeLayout)findViewById(R.id.history_data_container);
		noDataContainer=(LinearLayout)findViewById(R.id.no_data_container);
	}

	@Override
	void setupStatusBar() {

		// Paired with the unregister in onDestroy. The action string must match the sender's
		// exactly, spelling included.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(notificationReceiver,
				new IntentFilter("notificition.come"));
	}

	BroadcastReceiver notificationReceiver =
			new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					refreshAdapter();
				}
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
		AnalysisUtil.sendEvent("NotiCleanMainShowCount", null, null);
		AnalysisUtil.sendEvent("app_notificationcleaner_page", "0", null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(notificationReceiver);
	}



	/**
	 * Finishes before cancelling, so the onAnimationEnd that cancel triggers sees isFinishing()
	 * and skips the jump to the result page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (resultAnimator != null && resultAnimator.isRunning()) {
				resultAnimator.cancel();
				resultAnimator = null;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		AnalysisUtil.sendEvent("NotiCleanMainShowCount", null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 加载数据
		goSettingView.setVisibility(View.VISIBLE);
		// Reloaded on each resume, including returns from a tapped notification or from settings;
		// noticeCount and the choice of list or empty container follow from it.
		historyList = CacheManager.getHistoryBeanList();
		noticeCount=(historyList!=null?historyList.size():0);
		// Clears a block left set by an earlier slide-out.
		touchBlocked=false;
        if (historyList.size()==0) {
            historyContainer.setVisibility(View.GONE);
			noDataContainer.setVisibility(View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
			noDataContainer.setVisibility(View.GONE);
        }
		setupRecyclerView(recyclerView);
		// An empty history skips the list and plays the result animation, which leads straight to
		// the result page.
		if (historyList!=null&&historyList.size() == 0) {
			initToolbar();
		}
	}


	/**
	 * Position 0 is a header row and history entries follow, so position p shows historyList.get(p
	 * - 1). With 3 entries getItemCount returns 4.
	 */
	class CleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private int headerCount = 1;

		private Context context;

		private LayoutInflater inflater;

		public CleanAdapter(Context context, List<HistoryBean> granteds) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public int getHistoryCount() {
			return historyList.size();
		}

		@Override
		public int getItemCount() {
			return headerCount + getHistoryCount();
		}

		@Override
		public int getItemViewType(int position) {
			int dataItemCount = getHistoryCount();
			// Only header positions return 0; everything else is an item, which matches the two
			// layouts in onCreateViewHolder.
			if (headerCount != 0 && position < headerCount) {
				return 0;
			}
			return 1;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

			if (holder instanceof HeaderHolder) {

			} else if (holder instanceof ItemHolder) {
				// Subtracts the single header row to get the history index.
				final HistoryBean historyBean = historyList.get(position - 1);
				if (historyBean == null) return;
				String title = historyBean.title;
				String content = historyBean.content;

				final Drawable icon = historyBean.getDrawable(NewNoticesSdkCleanAvtivity.this);
				long time = historyBean.postTime;
				// postTime is treated as epoch milliseconds and shown as 24-hour HH:mm in the
				// default locale.
				String dateStr =
						new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
				((ItemHolder) holder).timeView.setText(dateStr);
				// A missing title moves the content into the title view. When both are null the
				// text views keep whatever they held before.
				if (title != null && content != null) {
					((ItemHolder) holder).contentView.setVisibility(View.VISIBLE);
					((ItemHolder) holder).contentView.setText(content);
					((ItemHolder) holder).titleView.setVisibility(View.VISIBLE);
					((ItemHolder) holder).titleView.setText(title);
				} else if (title == null && content != null) {
					((ItemHolder) holder).contentView.setVisibility(View.GONE);
					((ItemHolder) holder).titleView.setVisibility(View.VISIBLE);
					((ItemHolder) holder).titleView.setText(content);
				} else if (title != null && content == null) {
					((ItemHolder) holder).contentView.setVisibility(View.GONE);
					((ItemHolder) holder).titleView.setVisibility(View.VISIBLE);
					((ItemHolder) holder).titleView.setText(title);
				} else {
					// 不显示
				}
				((ItemHolder) holder).icon.setImageDrawable(icon);
				((ItemHolder) holder).itemContainer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 尝试打开通知对应的页面
						PendingIntent pintent = historyBean.pendingIntent;
						// Prefers the notification's own PendingIntent; otherwise it launches the
						// app by package name and ignores any failure.
						if (pintent != null) {
							try {
								pintent.send();
							} catch (PendingIntent.CanceledException e) {
								e.printStackTrace();
							}
						} else {
							Intent intent = null;
							try {
								intent =
										getApplicationContext().getPackageManager().getLaunchIntentForPackage(
												historyBean.packname);
								startActivity(intent);
							} catch (Exception e) {
							}
						}
						// After the open attempt, a local broadcast asks for this notification to
						// be cancelled by package and id.
						Intent spin = new Intent("notification_cancle_by_id");
						spin.putExtra("is_add_historybean", false);
						spin.putExtra("update_pack_name", historyBean.packname);
						spin.putExtra("notification_id", historyBean.id);
						LocalBroadcastManager.getInstance(NewNoticesSdkCleanAvtivity.this).sendBroadcast(spin);

					}
				});
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// viewType only comes from getItemViewType, which returns 0 or 1.
			if (viewType == 0) {
				return new HeaderHolder(inflater.inflate(R.layout.new_clean_head, parent, false));
			} else if (viewType == 1) {
				return new ItemHolder(inflater.inflate(R.layout.clean_activity_data_container,
						parent, false));
			}
			return null;

		}

		/**
		 * Header row; onBindViewHolder binds no data to it.
		 */
		class HeaderHolder extends RecyclerView.ViewHolder {
			public HeaderHolder(View itemView) {
				super(itemView);
			}
		}

		/**
		 * 显示条目
		 */
		class ItemHolder extends RecyclerView.ViewHolder {
			/**
			 * Receives the click listener set in onBindViewHolder.
			 */
			RelativeLayout itemContainer;
			ImageView icon;
			TextView titleView;
			TextView contentView;
			TextView timeView;

			public ItemHolder(View itemView) {
				super(itemView);
				itemContainer =
						(RelativeLayout) itemView.findViewById(R.id.clean_item_container);
				icon = (ImageView) itemView.findViewById(R.id.show_icon);
				titleView = (TextView) itemView.findViewById(R.id.show_title);
				contentView = (TextView) itemView.findViewById(R.id.show_context);
				timeView = (TextView) itemView.findViewById(R.id.show_data);
			}
		}
	}
}
