/*
 * A scheduled task that stores the current time under "AD_INTERVAL" at most once every two
 * minutes, and only while a network is available. Its execute step does no other work.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.task.TaskEvent;

public class AdConfigTask implements TaskEvent {

    private Context context = null;


    public AdConfigTask(Context context) {
        this.context = context;
    }


    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.AD_CONFIG;
    }

    @Override
    public String getTaskName() {
        return "AdConfigTask";
    }

    @Override
    public boolean excute(
            Context context) {

        boolean isexsuccess = true;

        long currTime = System.currentTimeMillis();
        // Within 120000 ms of the stored time, the call counts as a success and does nothing. For
        // example, stored 1000 and now 60000 gives 59000 < 120000, so it returns true at once.
        if (currTime - PrefsUtil.getLong(context, "AD_INTERVAL") < getExcuteInterval()) {
            return isexsuccess;
        }

        // Offline, the timestamp is left unchanged and false is returned, so the next call retries
        // instead of waiting out the interval.
        if (NetworkHelper.isNetworkAvailable(context)) {
            PrefsUtil.putLong(context, "AD_INTERVAL", currTime);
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
