/*
 * Reloads the navigation configuration at most once per ten seconds while a network is available,
 * throttled by a timestamp stored under "APP_CONF_FILE_INTERVAL".
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.task.TaskEvent;

public class AppConfFileCheckTask implements TaskEvent {

    /**
     * Context captured at construction; the reload uses this one rather than the context passed to
     * excute.
     */
    private Context context = null;

    public AppConfFileCheckTask(Context context) {
        this.context = context;
    }


    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.APP_CONF_FILE;
    }

    @Override
    public String getTaskName() {
        return "AppConfFileCheckTask";
    }

    @Override
    public boolean excute(Context context) {
        boolean isexsuccess = true;
        long currTime = System.currentTimeMillis();
        if (currTime - PrefsUtil.getLong(context, "APP_CONF_FILE_INTERVAL") < getExcuteInterval()) {
            return isexsuccess;
        }
        // The timestamp is written before the reload, so another attempt is blocked for ten
        // seconds whatever the reload does. Without a network, nothing is stored and false is
        // returned.
        if (NetworkHelper.isNetworkAvailable(context)) {
            PrefsUtil.putLong(context, "APP_CONF_FILE_INTERVAL", currTime);
            NavConfigManager.reloadNavConfig(this.context);
        } else {
            isexsuccess = false;
        }
        return isexsuccess;
    }

    @Override
    public long getExcuteInterval() {
        return 10 * 1000;
    }


}
