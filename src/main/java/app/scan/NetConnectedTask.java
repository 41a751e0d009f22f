/*
 * Runs the task helper's pending tasks when this network-connected task executes, at most once
 * every two minutes according to a stored timestamp.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.task.TaskEvent;

public class NetConnectedTask implements TaskEvent {


    public NetConnectedTask() {

    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.NET_CONNETED;
    }

    @Override
    public String getTaskName() {
        return "NetConnectedTask";
    }

    @Override
    public boolean excute(Context context) {
        boolean isexsuccess = true;
        long currTime = System.currentTimeMillis();
        long lastNetConnectTime = PrefsUtil.getLong(context, getTaskName(), 0L);
        // The default of 0 makes the first call always run; for example, 0 + 120000 < 200000 runs.
        // A call inside the two-minute window returns false.
        if (lastNetConnectTime + (2 * 60 * 1000) < currTime) {
            PrefsUtil.putLong(context, getTaskName(), currTime);
            AppManager.getInstance().getTaskHelper().executePending(context);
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
