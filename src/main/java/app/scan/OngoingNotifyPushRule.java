/*
 * Builds and posts a persistent notification, always under id 256, whose custom layout has six tap
 * areas plus a ring gauge image. show calls buildNotification, which fills the RemoteViews from
 * buildRemoteViews, sets the flashlight icon and the gauge bitmap, then forces the ongoing and
 * no-clear flags. markShown then reports the appearance and asks PushManager to ensure the persist
 * rule before the notification is posted. Each tap area gets its own broadcast PendingIntent to
 * PushReceiver, which carries the real destination intent as an extra.
 */
package app.scan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.mob.expedite.MyApp;
import com.mob.expedite.activity.CleanActivity;
import com.mob.expedite.activity.PhoneBoostActivity;
import com.mob.expedite.activity.ResultSafetyActivity;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.log.ExLogs;
import com.mob.expedite.push.PushConstants;
import com.mob.expedite.push.mgr.PushManager;
import com.mob.expedite.push.receiver.PushReceiver;
import com.mob.expedite.service.BackgroudWorkService;
import com.mob.safeexp.R;

public class OngoingNotifyPushRule extends BasePushNotice {

    /**
     * Set only by the constructor. True selects request code 1007 for the first tap area instead
     * of 1008, reports app_nf_red_status as 1 and shows the top-right image.
     */
    private boolean persistent = false;

    public OngoingNotifyPushRule(boolean persistent) {
        this.persistent = persistent;
        // The id is fixed, so each show replaces the earlier notification instead of adding
        // another.
        this.notifyId = 256;
    }

    @Override
    public String getRuleName() {
        return "OnGoingNotify";
    }

    @Override
    public String getActionName() {
        return "com.mob.expedite.ACTION_NOTIFY_PERSIST";
    }

    @Override
    public Intent createTargetIntent(Context context) {
        // Returns null because taps are wired per area in buildRemoteViews, and buildNotification
        // sets a null content intent.
        return null;
    }

    @Override
    public void markShown(Context ctx) {
        // Does not call the base method. It reports the appearance with the notification id as
        // text, then asks PushManager to ensure the persist rule.
        PushEvents.reportPushAppear("" + notifyId, title);
        PushManager.getInstance(ctx).ensurePersistRule();
    }

    @Override
    public boolean show(Context ctx) {
        Notification notification = buildNotification(ctx);

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // markShown runs before notify inside the same try, so a failure in it skips posting. The
        // method returns true in every case, while exceptions from buildNotification, which sits
        // outside the try, propagate to the caller.
        try {
            markShown(ctx);

            nm.notify(notifyId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    protected PendingIntent createPendingIntent(Context context, int viewId) {
        Intent intent = null;
        // Every tap goes through this broadcast to PushReceiver. When a real destination exists,
        // it travels along under PUSH_INTENT_KEY.
        Intent proxyIntent = new Intent(context, PushReceiver.class);

        // This is the default code for a view id that matches no area; in that case the proxy
        // carries no inner intent.
        int request_code = 1001;
        if (viewId == R.id.ly_first) {
            intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
            if (persistent) {
                request_code = 1007;
            } else {
                request_code = 1008;
            }
        } else if (viewId == R.id.ly_secend) {
            long last = SettingsPrefs.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0L);
            // Boost opens only if more than 300,000 ms have passed since PHONE_BOOST_LAST_TIME.
            // For example, a boost two minutes ago (120,000 ms) shows the result screen with zero
            // space and memory. The 0 default means that when no boost time is stored, the boost
            // screen always opens.
            if (System.currentTimeMillis() - last > 300 * 1000) {
                intent = new Intent(context, PhoneBoostActivity.class);
            } else {
                intent = new Intent(context, ResultSafetyActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessType,
                        AppEntity.ProcessType.PHONE_BOOST);
                intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            }
            request_code = 1002;
        } else if (viewId == R.id.ly_third) {
            request_code = 1003;
            // Cleaning opens only when JunkCleanManager reports a need; otherwise the clean result
            // screen opens with zero space.
            if (JunkCleanManager.getInstance().needsClean()) {
                intent = new Intent(context, CleanActivity.class);
            } else {
                intent = new Intent(context, ResultSafetyActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessType,
                        AppEntity.ProcessType.CLEAN);
                intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            }
        } else if (viewId == R.id.ly_fourth) {
            request_code = 1004;
            intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.mob.expedite.INTNT_TYPE_OPEN_RECENT");
        } else if (viewId == R.id.ly_fifth) {
            request_code = 1005;
            // This area targets BackgroudWorkService with a flashlight action rather than an
            // activity, and it still travels inside the PushReceiver broadcast.
            intent = new Intent(MyApp.getAppContext(), BackgroudWorkService.class);
            intent.setAction("com.mob.safeexp.service.action.ACTION_FLASH_LIGHT");
        } else if (viewId == R.id.ly_six) {
            request_code = 1006;
            intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        }
        if (null != intent) {
            // setFlags replaces any flags set earlier, leaving only FLAG_ACTIVITY_NEW_TASK on the
            // inner intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PushConstants.ExtraKeys.idKey, request_code);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.persistPush);

            proxyIntent.putExtra("PUSH_INTENT_KEY", intent);
        }
        proxyIntent.setAction(getActionName());
        proxyIntent.putExtra(PushConstants.ExtraKeys.idKey, request_code);
        proxyIntent.putExtra(PushConstants.ExtraKeys.typeKey, "com.mob.expedite.NOTIFICATION_SHOW_PERSIST_ACTION");

        // Distinct request codes keep the six PendingIntents apart. They share component and
        // action, and the system ignores extras when matching them, so with a single code
        // FLAG_UPDATE_CURRENT would give every area the last area's extras.
        PendingIntent pi2 = PendingIntent.getBroadcast(context, request_code, proxyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pi2;
    }

    @Override
    protected Intent createDeleteIntent(Context context) {
        // Dismissal broadcasts the delete action with id 256 to PushReceiver. buildNotification
        // wraps it using notifyId as the request code.
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("com.mob.expedite.ACTION_DELETE_PUSH");
        intent.putExtra(PushConstants.ExtraKeys.idKey, notifyId);
        return intent;
    }

    @Override
    protected RemoteViews buildRemoteViews(Context context) {
        // Each area gets its click intent; every area except the sixth also gets its label text.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_bar);
        PendingIntent home_pi = createPendingIntent(context, R.id.ly_first);
        if (null != home_pi) {
            contentView.setOnClickPendingIntent(R.id.ly_first, home_pi);
            contentView.setTextViewText(R.id.tv_first, context.getText(R.string.home));
        }

        PendingIntent booster_pi = createPendingIntent(context, R.id.ly_secend);
        if (null != booster_pi) {
            contentView.setOnClickPendingIntent(R.id.ly_secend, booster_pi);
            contentView.setTextViewText(R.id.tv_secend, context.getText(R.string.notifi_secend));
        }

        PendingIntent clear_pi = createPendingIntent(context, R.id.ly_third);
        if (null != clear_pi) {
            contentView.setOnClickPendingIntent(R.id.ly_third, clear_pi);
            contentView.setTextViewText(R.id.tv_third, context.getText(R.string.notifi_third));
        }

        PendingIntent locker_pi = createPendingIntent(context, R.id.ly_fourth);
        if (null != locker_pi) {
            contentView.setOnClickPendingIntent(R.id.ly_fourth, locker_pi);
            contentView.setTextViewText(R.id.tv_fourth, context.getText(R.string.notifi_fourth));
        }

        PendingIntent flashlight_pi = createPendingIntent(context, R.id.ly_fifth);
        if (null != flashlight_pi) {
            contentView.setOnClickPendingIntent(R.id.ly_fifth, flashlight_pi);
            contentView.setTextViewText(R.id.tv_fifth, context.getText(R.string.notifi_fifth));
        }

        PendingIntent close_pi = createPendingIntent(context, R.id.ly_six);
        if (null != close_pi) {
            contentView.setOnClickPendingIntent(R.id.ly_six, close_pi);
        }

        return contentView;
    }

    public static Bitmap createPercentBitmap(int widthDips, int whiteLineDips,
                                             int coloredLineDps, float percent) {
        // Sizes arrive in dp and are converted to pixels. The bitmap is a square whose side is the
        // width.
        int width = DensityUtil2.dp2px(MyApp.getAppContext(), widthDips);
        int whiteLine = DensityUtil2.dp2px(MyApp.getAppContext(), whiteLineDips);
        int coloredLine = DensityUtil2.dp2px(MyApp.getAppContext(), coloredLineDps);

        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        ExLogs.e("getNumberBitmap", 2, canvas.getWidth() + "  " + canvas.getHeight() + "  "
                + width + "  " + whiteLine + "  " + coloredLine);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        float cx = rectF.centerX();
        // cy takes centerX, which equals centerY here because the bitmap is square; the circle
        // below uses cy and cy2 as x and y.
        float cy = new RectF(rectF).centerX();
        float cy2 = new RectF(rectF).centerY();
        // The radius keeps half the colored stroke plus the white margin inside the edge, using
        // integer halving. For example, width 50 px, white 2 px and colored 4 px give cx 25 and cr
        // 25 - 2 - 2 = 21, so the stroke spans radius 19 to 23 with 2 px spare.
        float cr = (int) (cx - coloredLine / 2 - whiteLine);

        // 画背景圈
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(coloredLine);
        paint.setAntiAlias(true);
        canvas.drawCircle(cy, cy2, cr, paint);

        int textSize = DensityUtil2.sp2px(MyApp.getAppContext(), 8);
        Log.e("log", "" + cx);
        int textBgColor;
        // Color bands are blue below 60, yellow from 60 to below 80, and red at 80 and above. The
        // same color fills the text and strokes the arc.
        if (percent < 60) {
            textBgColor = MyApp.getAppContext().getResources().getColor(R.color.nt_blue_main);
        } else if (percent < 80) {
            textBgColor = MyApp.getAppContext().getResources().getColor(R.color.nt_yellow_main);
        } else {
            textBgColor = MyApp.getAppContext().getResources().getColor(R.color.nt_red_main);
        }
        paint.setStrokeWidth(1);
        paint.setColor(textBgColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // 画文本
        int percentInt = (int) ((((float) percent) / ((float) 100)) * 100);
        String percentText = percentInt + "%";
        float textWidth = paint.measureText(percentText);
        if (percentInt != 0) {
            // Text is centered horizontally with its baseline at cx + textSize / 2, using cx as
            // the vertical center because the bitmap is square.
            canvas.drawText(percentText, cx - textWidth / 2, cx + textSize / 2, paint);
        }

        paint.setStrokeWidth(coloredLine);
        paint.setColor(textBgColor);
        // 画彩色圈圈
        RectF oval = new RectF(cx - cr, cx - cr, cx + cr, cx + cr);
        paint.setStyle(Paint.Style.STROKE);
        // The arc starts at the 3 o'clock position and sweeps 360 * percent / 100 degrees
        // clockwise over the dark gray ring; for example, 72.5 gives 261 degrees.
        canvas.drawArc(oval, 0, 360 * percent / 100, false, paint);
        return bitmap;
    }

    @Override
    public Notification buildNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        RemoteViews views = buildRemoteViews(context);
        if (Build.VERSION.SDK_INT >= 21) {

        } else {
        }

        UserStatusReporter.getInstance().setStatus("app_nf_red_status", persistent ? "1" : "0");
        views.setViewVisibility(R.id.iv_righttop,
                persistent ? View.VISIBLE : View.GONE);
        FlashlightController flashlight = FlashlightController.getInstance(MyApp.getAppContext());
        // The icon reflects the flashlight state at build time, so it changes only when the
        // notification is rebuilt.
        if (flashlight.isOn()) {
            views.setImageViewResource(R.id.iv_fifth, R.drawable.flash_light);
        } else {
            views.setImageViewResource(R.id.iv_fifth, R.drawable.flash_light_off);
        }
        try {
            // The gauge is 25 dp wide with a 1 dp white margin and a 2 dp ring, filled from
            // AppManager's progress. Any failure is caught, and the notification is built without
            // this gauge image.
            views.setImageViewBitmap(R.id.iv_secend,
                    createPercentBitmap(25, 1, 2, AppManager.getInstance().getProgress()));
        } catch (Exception e) {
            e.printStackTrace();

        }
        builder.setContent(views);

        Intent deleteIntent = createDeleteIntent(context);
        if (deleteIntent != null) {
            // Request code notifyId (256) stays apart from the tap codes 1001 to 1008.
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, notifyId,
                    deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(isOngoing()).setAutoCancel(true).setContentIntent(null)
                .setSmallIcon(R.drawable.notify_small_logo);
        Notification n = builder.getNotification();
        // This assignment replaces every flag the builder set, including auto-cancel, so only the
        // ongoing and no-clear flags remain.
        n.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return n;
    }

    @Override
    public boolean isOngoing() {
        return true;
    }
}
