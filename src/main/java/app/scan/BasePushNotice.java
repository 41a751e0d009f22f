/*
 * Base for push notifications drawn with a custom RemoteViews layout. show lets PushManager run
 * its auto-dismiss check, then canShow applies the rule's daily cap and minimum spacing using
 * counters kept in PrefsUtil under keys built from the rule name. If the notice is allowed,
 * markShown reports and records it before it is posted under notifyId. Subclasses supply the rule
 * name, click action and target intent. Taps go through a broadcast to PushReceiver, and
 * dismissals send a delete broadcast carrying the id.
 */
package app.scan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.mob.expedite.config.jsonbean.PushConfigBean;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.push.PushConstants;
import com.mob.expedite.push.mgr.PushManager;
import com.mob.expedite.push.receiver.PushReceiver;
import com.mob.safeexp.R;

public abstract class BasePushNotice {
	/**
	 * notifyId is also the NotificationManager id, the PendingIntent request code and the selector
	 * for the special icon and highlight cases.
	 */
	public int notifyId = 0;// id
	public String title = "";// 标题
	public String content = "";// 内容
	public Bitmap icon;// 图标
	public String buttonText = "";// 按钮文字
	public PushConfigBean.PushRuleItem ruleItem;// 消息规则
	/**
	 * Text put in place of a "%s" or "###" marker in the title or content; null or empty is
	 * normalized to "" before use.
	 */
	public String replaceText = "";

	/**
	 * Lets PushReceiver know which notification the user cleared, via notifyId under the id extra.
	 */
	protected Intent createDeleteIntent(Context context) {
		Intent deleteIntent = new Intent(context, PushReceiver.class);
		deleteIntent.setAction("com.mob.expedite.ACTION_DELETE_PUSH");
		deleteIntent.putExtra(PushConstants.ExtraKeys.idKey, notifyId);
		return deleteIntent;
	}

	public BasePushNotice() {

	}

	public BasePushNotice(String title, String content, String buttonText, Bitmap icon, int id, PushConfigBean.PushRuleItem item) {
		super();
		this.content = content;
		this.title = title;
		this.buttonText = buttonText;
		this.icon = icon;
		this.notifyId = id;
		this.ruleItem = item;
	}

	public boolean isOngoing() {
		return false;
	}

	/**
	 * Keys are per rule name: pop_time_ marks when the current daily window was first seen,
	 * pop_num_ is the daily count, last_pop_time_ the last shown time and notify_pop_num_ a
	 * running total.
	 */
	public static String popTimeKey(PushConfigBean.PushRuleItem item) {
		return "pop_time_" + item.getName();
	}

	public static String popNumKey(PushConfigBean.PushRuleItem item) {
		return "pop_num_" + item.getName();
	}

	public static String lastPopTimeKey(PushConfigBean.PushRuleItem item) {
		return "last_pop_time_" + item.getName();
	}

	public static String notifyPopNumKey(PushConfigBean.PushRuleItem item) {
		return "notify_pop_num_" + item.getName();
	}

	/**
	 * A stored count at or below 0 is treated as 0 before adding one. The notify_pop_num_ total is
	 * not reset here or in getDailyPopNum, unlike the daily count.
	 */
	public static void recordShown(Context context, PushConfigBean.PushRuleItem item) {
		int dailyNum = PrefsUtil.getInt(context, popNumKey(item), 0);
		if (dailyNum <= 0) {
			dailyNum = 0;
		}
		incrementNotifyPopNum(context, item);
		PrefsUtil.putInt(context, popNumKey(item), dailyNum + 1);
		saveLastPopTime(context, item);
	}

	public static long getLastPopTime(Context applicationContext, PushConfigBean.PushRuleItem item) {
		return PrefsUtil.getLong(applicationContext, lastPopTimeKey(item), 0L);
	}

	public static void saveLastPopTime(Context applicationContext, PushConfigBean.PushRuleItem item) {
		PrefsUtil.putLong(applicationContext, lastPopTimeKey(item), System.currentTimeMillis());
	}

	public static long getNotifyPopNum(Context applicationContext, PushConfigBean.PushRuleItem item) {
		return PrefsUtil.getLong(applicationContext, notifyPopNumKey(item), 0L);
	}

	public static void incrementNotifyPopNum(Context applicationContext, PushConfigBean.PushRuleItem item) {
		long dailyNum = getNotifyPopNum(applicationContext, item);
		PrefsUtil.putLong(applicationContext, notifyPopNumKey(item), dailyNum + 1);
	}

	/**
	 * Windows are 24 hours long and start at the install time of day, not at midnight. Example:
	 * installed at 10:00 and called at 15:00 two days later, the remainder is 5 h, so the window
	 * starts at 10:00 that day plus 1 ms. If pop_time_ is before that start, the count resets to 0
	 * and pop_time_ becomes now. Java's % keeps the sign, so an install time later than the clock
	 * puts the start past now and resets on every call.
	 */
	public static int getDailyPopNum(Context applicationContext, PushConfigBean.PushRuleItem item) {
		long lastUpdate = PrefsUtil.getLong(applicationContext, popTimeKey(item), 0L);
		long now = PushManager.getInstallTime(applicationContext);

		long now_long = System.currentTimeMillis();
		// 以安装时间为基准，计算当天的起始时间
		now = now_long - (now_long - now) % 86400000L + 1;
		int dailyNum = PrefsUtil.getInt(applicationContext, popNumKey(item), 0);
		if (lastUpdate < now) {
			dailyNum = 0;
			PrefsUtil.putLong(applicationContext, popTimeKey(item), now_long);
			PrefsUtil.putInt(applicationContext, popNumKey(item), 0);
		}
		return dailyNum;
	}

	public abstract String getRuleName();

	public abstract String getActionName();

	public abstract Intent createTargetIntent(Context context);

	/**
	 * show calls this before notify, so the counters advance even if posting then throws.
	 */
	public void markShown(Context context) {
		PushEvents.reportPushAppear(notifyId + "", title);
		recordShown(context, ruleItem);
	}

	// 频率
	protected boolean canShow(Context context) {
		int dailyNum = getDailyPopNum(context, ruleItem);
		// Priority 0 skips the daily cap entirely; any other priority is refused once today's
		// count reaches getDailyTimes, e.g. a cap of 3 with 3 shown.
		if (ruleItem.getPriority() != 0)
			if (dailyNum >= ruleItem.getDailyTimes()) {
				// 超过当天最大值
				ExLogs.d("PushManager", 2, getRuleName() + " 显示的时候 超过当天最大值:" + dailyNum + " 当天允许最大值："
						+ ruleItem.getDailyTimes());
				return false;
			}

		long lastPopTime = getLastPopTime(context, ruleItem);
		// With no recorded time, now is saved but 0 is used for this check, so the first check
		// passes the spacing test and later checks measure from that save.
		if (lastPopTime <= 0) {
			saveLastPopTime(context, ruleItem);
			lastPopTime = 0;
		}
		long now = System.currentTimeMillis();
		// Spacing is in seconds. Example: showInteval 3600 and a last pop at 10:00 give 11:00, so
		// a call at 10:30 is refused and one at 11:00 passes.
		if (lastPopTime + ruleItem.getShowInteval() * 1000L > now) {
			// 时间间隔太短
			ExLogs.d("PushManager", 2, getRuleName() + " 显示的时候 间隔时间太短:" + dailyNum + " 当天允许最大值："
					+ ruleItem.getDailyTimes());
			return false;
		}

		return true;
	}

	public boolean show(Context context) {
		PushManager.getInstance(context).checkAutoDismiss();
		if (!canShow(context)) {
			ExLogs.d("PushManager", 2, getRuleName() + ruleItem.getName() + " can not allow show");
			return false;
		}

		Notification todayNotify = buildNotification(context);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Failures in reporting, counting or posting are only printed; the method still returns
		// true once canShow has passed.
		try {
			markShown(context);
			notificationManager.notify(notifyId, todayNotify);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Reposts under the same notifyId without canShow or counting, replacing the visible
	 * notification; auto-dismiss runs after posting here, before it in show.
	 */
	public boolean refresh(Context context) {
		Notification todayNotify = buildNotification(context);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			notificationManager.notify(notifyId, todayNotify);
			PushManager.getInstance(context).checkAutoDismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	protected PendingIntent createContentIntent(Context context) {
		PendingIntent resultPendingIntent = null;
		Intent targetIntent = createTargetIntent(context);
		// A null target means no click action: buildNotification then sets no click intent on the
		// root, button or notification.
		if (targetIntent == null) {
			return null;
		}
		targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		targetIntent.putExtra(PushConstants.ExtraKeys.idKey, notifyId);
		// 点击后先广播给PushReceiver，目标intent作为附加数据传递
		Intent notificationIntent = new Intent(context, PushReceiver.class);
		notificationIntent.putExtra("PUSH_INTENT_KEY", targetIntent);
		notificationIntent.setAction(getActionName());
		notificationIntent.putExtra(PushConstants.ExtraKeys.idKey, notifyId);
		notificationIntent.putExtra(PushConstants.ExtraKeys.contentKey, content);
		notificationIntent.putExtra(PushConstants.ExtraKeys.typeKey, "com.mob.expedite.NOTIFICATION_SHOW_ACTION");
		// notifyId as request code with FLAG_UPDATE_CURRENT gives each notice id its own
		// PendingIntent and replaces its extras on every rebuild.
		resultPendingIntent = PendingIntent.getBroadcast(context, notifyId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		return resultPendingIntent;
	}

	protected RemoteViews buildRemoteViews(Context context) {
		RemoteViews remoteViews = null;
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification);

		remoteViews.setImageViewBitmap(R.id.icon, icon);
		// Ids 107 and 110 get the warning corner icon and the new-install-dangerous rule the
		// danger one; for others no corner icon is set here.
		if (notifyId == 107) {
			remoteViews.setImageViewResource(R.id.bottom_icon, R.drawable.corner_warn);
		} else if (notifyId == 110) {
			remoteViews.setImageViewResource(R.id.bottom_icon, R.drawable.corner_warn);
		} else if (getRuleName() == "PUSH_NEW_INSTALL_DANGEROUS") {
			remoteViews.setImageViewResource(R.id.bottom_icon, R.drawable.corner_danger);
		}
		SpannableStringBuilder textTitle = highlightText(context, title);
		remoteViews.setTextViewText(R.id.title, textTitle == null ? title : textTitle);
		// For id 113 the first "###" in content is replaced and that span colored red. Example:
		// "Found ### junk" with "120MB" gives begin 6 and end 11, coloring "120MB". With no marker
		// the whole content is colored; since content is overwritten, a later build finds no
		// marker and colors all of it.
		if (notifyId == 113) {
			int indexOfBegin = content.indexOf("###");
			replaceText = TextUtils.isEmpty(replaceText) ? "" : replaceText;
			int indexOfEnd = indexOfBegin + replaceText.length();
			content = content.replace("###", replaceText);

			indexOfEnd = indexOfBegin < 0 ? content.length() : indexOfEnd;
			indexOfBegin = indexOfBegin < 0 ? 0 : indexOfBegin;
			SpannableStringBuilder textContent = ArgWrapper.colorSpan(context, content, indexOfBegin, indexOfEnd,
					context.getResources().getColor(R.color.notify_red));
			remoteViews.setTextViewText(R.id.title, textTitle == null ? title : textTitle);
			remoteViews.setTextViewText(R.id.content, textContent == null ? title : textContent);
		} else {
			remoteViews.setTextViewText(R.id.content, content);
		}
		remoteViews.setTextViewText(R.id.btn, buttonText);
		return remoteViews;
	}

	public Notification buildNotification(Context context) {
		Notification.Builder builder = new Notification.Builder(context);
		RemoteViews remoteViews = buildRemoteViews(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

		} else {

		}
		builder.setContent(remoteViews);
		PendingIntent contentIntent = createContentIntent(context);
		if (contentIntent != null) {
			// Tapping the root area or the button fires the same intent as tapping the
			// notification itself.
			remoteViews.setOnClickPendingIntent(R.id.root, contentIntent);
			remoteViews.setOnClickPendingIntent(R.id.btn, contentIntent);
			builder.setContentIntent(contentIntent);
		}

		Intent deleteIntent = createDeleteIntent(context);
		if (deleteIntent != null) {
			PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, notifyId, deleteIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setDeleteIntent(deletePendingIntent);
		}
		builder.setWhen(System.currentTimeMillis());
		// Auto-cancel removes the notification once tapped; isOngoing returns false here and
		// subclasses may override it.
		builder.setOngoing(isOngoing()).setAutoCancel(true).setSmallIcon(R.drawable.notify_small_logo);
		return builder.getNotification();
	}

	/**
	 * Returns a colored title for specific ids or rule names, or null so callers fall back to the
	 * plain title. title2 is a local copy, so the title field stays as it was, while replaceText
	 * may be normalized. In the marker cases the end is the marker's start plus the replacement
	 * length, and a missing marker colors the whole string.
	 */
	private SpannableStringBuilder highlightText(Context context, String title2) {
		SpannableStringBuilder specialText = null;
		int indexOfBegin = 0;
		int indexOfEnd = 0;
		// Id 104 and both rule-name cases use "%s"; ids 106, 111 and 112 use "###". Example: "%s
		// risks found" with "3" colors index 0 to 1.
		if (notifyId == 104) {
			indexOfBegin = title2.indexOf("%s");
			replaceText = TextUtils.isEmpty(replaceText) ? "" : replaceText;
			indexOfEnd = indexOfBegin + replaceText.length();
			title2 = title2.replace("%s", replaceText);
			indexOfEnd = indexOfBegin < 0 ? title2.length() : indexOfEnd;
			indexOfBegin = indexOfBegin < 0 ? 0 : indexOfBegin;
			specialText = ArgWrapper.colorSpanRange(context, title2, indexOfBegin, indexOfEnd,
					context.getResources().getColor(R.color.notify_red));
		} else if (notifyId == 106) {
			indexOfBegin = title2.indexOf("###");
			replaceText = TextUtils.isEmpty(replaceText) ? "" : replaceText;
			indexOfEnd = indexOfBegin + replaceText.length();
			title2 = title2.replace("###", replaceText);

			indexOfEnd = indexOfBegin < 0 ? title2.length() : indexOfEnd;
			indexOfBegin = indexOfBegin < 0 ? 0 : indexOfBegin;
			specialText = ArgWrapper.colorSpanRange(context, title2, indexOfBegin, indexOfEnd,
					context.getResources().getColor(R.color.notify_red));
		} else if (notifyId == 111 || notifyId == 112) {
			indexOfBegin = title2.indexOf("###");
			replaceText = TextUtils.isEmpty(replaceText) ? "" : replaceText;
			indexOfEnd = indexOfBegin + replaceText.length();
			title2 = title2.replace("###", replaceText);
			indexOfEnd = indexOfBegin < 0 ? title2.length() : indexOfEnd;
			indexOfBegin = indexOfBegin < 0 ? 0 : indexOfBegin;
			specialText = ArgWrapper.colorSpanRange(context, title2, indexOfBegin, indexOfEnd,
					context.getResources().getColor(R.color.notify_red));
		} else if (getRuleName() == "PUSH_RISK_FOND") {
			indexOfBegin = title2.indexOf("%s");
			replaceText = TextUtils.isEmpty(replaceText) ? "" : replaceText;
			indexOfEnd = indexOfBegin + replaceText.length();
			title2 = title2.replace("%s", replaceText);
			indexOfEnd = indexOfBegin < 0 ? title2.length() : indexOfEnd;
			indexOfBegin = indexOfBegin < 0 ? 0 : indexOfBegin;
			specialText = ArgWrapper.colorSpan(context, title2, indexOfBegin, indexOfEnd,
					context.getResources().getColor(R.color.notify_yellow));
		} else if (getRuleName() == "PUSH_NEW_INSTALL_DANGEROUS") {
			indexOfBegin = title2.indexOf("%s");
			replaceText = TextUtils.isEmpty(replaceText) ? "" : replaceText;
			indexOfEnd = indexOfBegin + replaceText.length();
			title2 = title2.replace("%s", replaceText);
			indexOfEnd = indexOfBegin < 0 ? title2.length() : indexOfEnd;
			indexOfBegin = indexOfBegin < 0 ? 0 : indexOfBegin;
			specialText = ArgWrapper.colorSpan(context, title2, indexOfBegin, indexOfEnd,
					context.getResources().getColor(R.color.notify_red));
		} else if (notifyId == 105) {
			// Id 105 colors from the start up to the first space.
			int indexEnd = title2.indexOf(" ");
			specialText = ArgWrapper.colorSpanRange(context, title2, 0, indexEnd,
					context.getResources().getColor(R.color.notify_red));
		} else if (notifyId == 110) {
			// Id 110 colors from two characters before the last space to the end. Example: "Used
			// 85 %" has its last space at 7, so 5 to 9 colors "85 %".
			int indexOfEnd2 = title2.length();
			int indexOfBegin2 = title2.lastIndexOf(" ");
			indexOfBegin2 = indexOfBegin2 - 2 < 0 ? 0 : indexOfBegin2 - 2;
			specialText = ArgWrapper.colorSpanRange(context, title2, indexOfBegin2, indexOfEnd2,
					context.getResources().getColor(R.color.notify_yellow));
		} else {
			specialText = null;
		}
		return specialText;
	}

}
