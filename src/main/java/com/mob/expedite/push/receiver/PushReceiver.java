/*
 * Receives broadcasts and either handles config changes itself or forwards the work to
 * PushService. Config-change actions are tested first. Notification taps are then recognised by
 * the type extra rather than the action, and their embedded intent and type are repacked into a
 * bundle. A delete action forwards the notification id, and each alarm or time-check action is
 * forwarded under the same action string with no bundle. Matching ignores case, the first match
 * wins, and an unmatched broadcast does nothing.
 */
package com.mob.expedite.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mob.expedite.log.ExLogs;
import com.mob.expedite.push.PushConstants;
import com.mob.expedite.push.service.PushService;

import app.scan.AlarmScheduler2;
import app.scan.AppConfigManager;
import app.scan.PrefsUtil;

public class PushReceiver extends BroadcastReceiver{


    private final String logTag = "PushAlarmReceiver";

    /**
     * Preferences key for the last applied push config version; renaming it orphans the stored
     * value, so the next config broadcast would reschedule again.
     */
    private final String versionKey = "PUHS_VERSION_KRY";


    /**
     * Returns -1 when nothing is stored, so a first config broadcast with any version of 0 or more
     * counts as newer.
     */
    private long getLastVersion(Context context){
        return PrefsUtil.getLong(context,versionKey,-1L);
    }

    private void saveLastVersion(Context context,long version){
        PrefsUtil.putLong(context,versionKey,version);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null) return;
        ExLogs.d(logTag, 2, "onReceive:PushAlarmReceiver");
        String action=intent.getAction();
        String type=intent.getStringExtra(PushConstants.ExtraKeys.typeKey);
        // A missing or empty type becomes an empty string, so the type comparisons below never run
        // on null and simply match nothing.
        if(TextUtils.isEmpty(type)){
            type="";
        }
        //线上配置改变
        if(action.equalsIgnoreCase("com.mob.expedite.APP_CONFIG_CHANGE")){
            long lastVersion = getLastVersion(context);
            long currentVerison = AppConfigManager.getAppConfig(context).getPushConfigBean().getVersion();
            // Strictly newer only: with stored -1 and current 3, version 3 is saved and alarms
            // rescheduled; a later broadcast still at 3 does nothing.
            if (lastVersion < currentVerison) {
                ExLogs.d("PushManager", Log.INFO, "push 配置更新了 :" + currentVerison + " lastVersion:" + lastVersion);
                // Saved before rescheduling, so a repeat broadcast with this version is skipped
                // even if scheduling then throws.
                saveLastVersion(context, currentVerison);
                AlarmScheduler2.scheduleAlarms(context,true);
            }
        }else if(action.equalsIgnoreCase("com.mob.expedite.APP_PUSH_CONFIG_CHANGE")){
            // Only asks the config manager to refresh; no version check or rescheduling happens on
            // this path.
            AppConfigManager.refreshConfig(context);
        }else if(type.equalsIgnoreCase("com.mob.expedite.NOTIFICATION_SHOW_ACTION")){
            //跳转到activity的跳转intent.
            Intent pushExtra=intent.getParcelableExtra("PUSH_INTENT_KEY");
            // The embedded intent and the type are copied into a bundle because PushService reads
            // both from the bundle, not from the intent; the original action is passed along
            // unchanged.
            Bundle bundle=new Bundle();
            bundle.putParcelable("PUSH_INTENT_KEY",pushExtra);
            bundle.putString(PushConstants.ExtraKeys.typeKey,"com.mob.expedite.NOTIFICATION_SHOW_ACTION");
            PushService.startServiceWithAction(context,action,bundle);
        }else if(type.equalsIgnoreCase("com.mob.expedite.NOTIFICATION_SHOW_PERSIST_ACTION")){
            // Same repacking as the tap branch above, but PushService handles this type
            // separately, including a flashlight toggle for one push id.
            Intent pushExtra=intent.getParcelableExtra("PUSH_INTENT_KEY");
            Bundle bundle=new Bundle();
            bundle.putParcelable("PUSH_INTENT_KEY",pushExtra);
            bundle.putString(PushConstants.ExtraKeys.typeKey,"com.mob.expedite.NOTIFICATION_SHOW_PERSIST_ACTION");
            PushService.startServiceWithAction(context,action,bundle);
        }else if("com.mob.expedite.ACTION_DELETE_PUSH".equalsIgnoreCase(action)){
            // The id falls back to -1 when absent and is forwarded unchecked for PushService to
            // dismiss.
            int id=intent.getIntExtra(PushConstants.ExtraKeys.idKey,-1);
            Bundle bundle=new Bundle();
            bundle.putInt(PushConstants.ExtraKeys.idKey,id);
            PushService.startServiceWithAction(context,action,bundle);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_LOW_POWER_ALARM")){
            // Alarm actions carry no extras; PushService passes each action string on to the push
            // manager.
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_LOW_POWER_ALARM",null);
        }else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_MEMORY_CLEAN_ALARM")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_MEMORY_CLEAN_ALARM",null);
        }
        else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_JUNK_FOND_ALARM")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_JUNK_FOND_ALARM",null);
        }
        else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_PRIVATE_CLEAN_ALARM")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_PRIVATE_CLEAN_ALARM",null);
        }  else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_PROMT_SCAN_ALARM")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_PROMT_SCAN_ALARM",null);
        } else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_PROMT_LONG_SCAN_ALARM")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_PROMT_LONG_SCAN_ALARM",null);
        } else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_CPU_COOL_ALARM")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_CPU_COOL_ALARM",null);
        } else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_APP_LOCKER_ALARM")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_APP_LOCKER_ALARM",null);
        } else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_APP_LOCKER_SNOOPER_ALARM")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_APP_LOCKER_SNOOPER_ALARM",null);
        } else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_PUSH_VIRUS_UPDATE_ALARM")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_PUSH_VIRUS_UPDATE_ALARM",null);
        }  else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_FAST_TIME_CHECK")){
            // The four time checks are forwarded the same way, but PushService maps each one to a
            // different push manager call.
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_FAST_TIME_CHECK",null);
        }        else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_SLOW_TIME_CHECK")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_SLOW_TIME_CHECK",null);
        }                else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_SLOWER_TIME_CHECK")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_SLOWER_TIME_CHECK",null);
        }        else if(action.equalsIgnoreCase("com.mob.expedite.ACTION_SLOWEST_TIME_CHECK")){
            PushService.startServiceWithAction(context,"com.mob.expedite.ACTION_SLOWEST_TIME_CHECK",null);
        }
    }
}
