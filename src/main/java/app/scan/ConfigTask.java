/*
 * Refreshes the app configuration at most every two minutes while online. The last-run time is
 * keyed by the task name.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.task.TaskEvent;

public class ConfigTask implements TaskEvent {
    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.APP_CONFIG;
    }

    @Override
    public String getTaskName() {
        return "ConfigTask";
    }

    @Override
    public boolean excute(Context context) {
        boolean isexsuccess = true;
        long currTime = System.currentTimeMillis();
        if (currTime - PrefsUtil.getLong(context, getTaskName()) < getExcuteInterval()) {
            return isexsuccess;
        }

        // Here the refresh runs before the timestamp is stored. If refreshConfig throws, the time
        // stays unrecorded and the next call tries again at once.
        if (NetworkHelper.isNetworkAvailable(context)) {
            AppConfigManager.refreshConfig(context);
            PrefsUtil.putLong(context, getTaskName(), currTime);
        } else {
            isexsuccess = false;
        }
        return isexsuccess;
    }


    @Override
    public long getExcuteInterval() {
        return 2 * 60 * 1000;
    }
}
