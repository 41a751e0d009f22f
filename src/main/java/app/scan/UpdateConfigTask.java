/*
 * Stores the current time under "UPDATE_INTERVAL" at most once per ten seconds while a network is
 * available; it does no further work.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.task.TaskEvent;

public class UpdateConfigTask implements TaskEvent {

    private Context context = null;

    public UpdateConfigTask(Context context) {
        this.context = context;
    }


    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.UPDATE_CONFIG;
    }

    @Override
    public String getTaskName() {
        return "UpdateConfigTask";
    }

    @Override
    public boolean excute(Context context) {
        boolean isexsuccess = true;
        long currTime = System.currentTimeMillis();
        // Calls within 10000 ms of the stored time return true untouched; for example, stored 5000
        // and now 12000 gives 7000 < 10000.
        if (currTime - PrefsUtil.getLong(context, "UPDATE_INTERVAL") < getExcuteInterval()) {
            return isexsuccess;
        }
        // Offline calls return false and leave the timestamp alone, so the next call is not
        // throttled.
        if (NetworkHelper.isNetworkAvailable(context)) {

            PrefsUtil.putLong(context, "UPDATE_INTERVAL", currTime);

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
