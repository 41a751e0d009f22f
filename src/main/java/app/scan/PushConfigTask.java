/*
 * Task entry for push configuration with a five-minute interval.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.task.TaskEvent;

public class PushConfigTask implements TaskEvent {

    private Context context = null;

    public PushConfigTask(Context context) {
        this.context = context;
    }


    @Override
    public AppEntity.TaskType getTaskType() {
        return AppEntity.TaskType.PUSH_CONFIG;
    }

    @Override
    public String getTaskName() {
        return "PushConfigTask";
    }

    /**
     * Reports success on every call, with no timing or network check and no work done.
     */
    @Override
    public boolean excute(Context context) {


        boolean isexsuccess = true;


        return isexsuccess;
    }


    @Override
    public long getExcuteInterval() {
        return 5 * 60 * 1000;
    }


}
