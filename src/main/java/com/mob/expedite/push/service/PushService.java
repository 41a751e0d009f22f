/*
 * Runs push work on an IntentService worker thread, one forwarded intent at a time.
 * startServiceWithAction stores an optional bundle under the pushBunder extra, and onHandleIntent
 * reads a type from that bundle and an action from the intent. Notification taps report the click,
 * dismiss the notification, launch the embedded intent only when it resolves inside this app, and
 * collapse the status bar. A delete action dismisses by id, and time-check and alarm actions go to
 * the PushManager singleton.
 */
package com.mob.expedite.push.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mob.expedite.push.PushConstants;
import com.mob.expedite.push.mgr.PushManager;

import java.lang.reflect.Method;

import app.scan.ActiveEvents;
import app.scan.ArgWrapper;
import app.scan.FlashlightController;
import app.scan.PushEvents;

public class PushService extends IntentService{

    public PushService(){
        super("PushService");
    }



    /**
     * The bundle is attached only when non-null, so onHandleIntent sees a null bundle and an empty
     * type for the alarm actions.
     */
    public static void startServiceWithAction(Context context,String action,Bundle b){
        Intent intent= new Intent(context,PushService.class);
        if(b != null){
            intent.putExtra("pushBunder",b);
        }
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent);
    }

    /** 关闭系统状态栏 */
    public static void collapseStatusBar(Context context) {
        // Reflection on the status bar service: API 16 and below call collapse, newer levels
        // collapsePanels. Any failure, including a null service, is printed and swallowed, which
        // leaves the bar open.
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public PushService(String name) {
        super(name);
    }

    /**
     * Strips the URI read and write grant flags from the target itself before resolving, so the
     * intent started later carries no URI grants; returns true only when an activity resolves
     * inside this app's package.
     */
    private boolean targetsOwnActivity(Intent target) {
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        ComponentName component = target.resolveActivity(getPackageManager());
        return component != null && getPackageName().equals(component.getPackageName());
    }

    /**
     * True only when a service resolves for the intent and its package is this app's; the intent's
     * flags are left as they are.
     */
    private boolean targetsOwnService(Intent target) {
        ResolveInfo info = getPackageManager().resolveService(target, 0);
        return info != null && info.serviceInfo != null
                && getPackageName().equals(info.serviceInfo.packageName);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates unchanged, so IntentService still queues each intent to its worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns no binder.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action=intent.getAction();
        // Absent for the alarm and time-check actions, in which case type stays empty.
        Bundle b=intent.getBundleExtra("pushBunder");
        String type="";
        if(b != null){
            type=b.getString(PushConstants.ExtraKeys.typeKey);
        }

        if(TextUtils.isEmpty(type)){
            type="";
        }


        // A separate if, not part of the chain below, so after this branch the action tests below
        // still run against the same action.
        if(type.equalsIgnoreCase("com.mob.expedite.NOTIFICATION_SHOW_ACTION")){
            // A non-empty type implies the bundle was present, so b is non-null here.
            Intent pushIntent=b.getParcelable("PUSH_INTENT_KEY");
            if(pushIntent == null)return;
            int pushId=pushIntent.getIntExtra(PushConstants.ExtraKeys.idKey,-1);
            PushEvents.reportPushClick(ArgWrapper.wrap(pushId));
            // Reporting comes before dismissal, and dismissal before the launch; the id comes from
            // the embedded intent, -1 if absent.
            ActiveEvents.reportStartFrom(1);
            //关闭通知
            PushManager.getInstance(this).dismissNotify(pushId);
            //激活的pushIntent

            if (targetsOwnActivity(pushIntent)) {
                startActivity(pushIntent);
            }
            collapseStatusBar(this);
        }
        if(type.equalsIgnoreCase("com.mob.expedite.NOTIFICATION_SHOW_PERSIST_ACTION")){
            Intent pushIntent=b.getParcelable("PUSH_INTENT_KEY");
            if(pushIntent == null) return;
            int pushId=pushIntent.getIntExtra(PushConstants.ExtraKeys.idKey,-1);
            PushEvents.reportPushClick(ArgWrapper.wrap(pushId));
            //激活的pushIntent
            ActiveEvents.reportStartFrom(1);
            // Push id 1005 toggles the flashlight instead of opening an activity and leaves the
            // status bar open; any exception skips the service start and is ignored.
            if(pushId == 1005){
                try {
                    FlashlightController controller = FlashlightController.getInstance(this);
                    controller.toggle();
                    if (pushIntent != null && targetsOwnService(pushIntent)) {
                        startService(pushIntent);
                    }
                }catch (Exception e){
                }
            }else{
                if (targetsOwnActivity(pushIntent)) {
                    startActivity(pushIntent);
                }
                collapseStatusBar(this);
            }
        }else if("com.mob.expedite.ACTION_DELETE_PUSH".equalsIgnoreCase(action)){
            // Dismisses only when the bundle exists; the receiver attaches one for this action,
            // with id -1 when the broadcast had none.
            if(b != null){
                int pushId=b.getInt(PushConstants.ExtraKeys.idKey,-1);
                PushManager.getInstance(this).dismissNotify(pushId);
            }
        }else if(action.equals("com.mob.expedite.ACTION_FAST_TIME_CHECK")){
           // The three time checks go to distinct manager methods; the slowest check and every
           // alarm below pass their action to dispatchHandle.
           PushManager.getInstance(this).showPending();
        }else if(action.equals("com.mob.expedite.ACTION_SLOW_TIME_CHECK")){
            PushManager.getInstance(this).runSlowCheckers();
        }else if(action.equals("com.mob.expedite.ACTION_SLOWER_TIME_CHECK")){
            PushManager.getInstance(this).runSlowerCheckers();
        }
        else if(action.equals("com.mob.expedite.ACTION_SLOWEST_TIME_CHECK")){
            PushManager.getInstance(this).dispatchHandle(action);
        } else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_LOW_POWER_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_MEMORY_CLEAN_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_JUNK_FOND_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_PRIVATE_CLEAN_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_PROMT_SCAN_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_PROMT_LONG_SCAN_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_CPU_COOL_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_APP_LOCKER_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_APP_LOCKER_SNOOPER_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_PUSH_VIRUS_UPDATE_ALARM")){
            PushManager.getInstance(this).dispatchHandle(action);
        }
    }



}
