/*
 * Runs configuration and network tasks and keeps any that fail in a map keyed by TaskType so they
 * can be retried. dispatchTask reuses a pending task of the requested type or builds a new one,
 * runs it, and stores it again if excute returns false. executePending runs every stored task once
 * the network is available and then empties the map. At most one task per type is kept, and
 * NET_CONNETED tasks are never stored.
 */
package app.scan;

import android.content.Context;

import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.mgr.IManager;
import com.mob.expedite.task.TaskEvent;

import java.util.TreeMap;

public class TaskManager  implements IManager{


    /**
     * The TreeMap orders entries by the enum's declaration order, so executePending runs tasks in
     * that order. put replaces an older task of the same type.
     */
    private TreeMap<AppEntity.TaskType,TaskEvent> pendingTasks = new TreeMap<AppEntity.TaskType,TaskEvent>();

    Context context;

    public TaskManager(Context context){
        this.context = context;
    }

    public void addTask(TaskEvent taskEvent ){
        if(taskEvent != null && taskEvent.getTaskType() != AppEntity.TaskType.NET_CONNETED) {

            pendingTasks.put(taskEvent.getTaskType(), taskEvent);

        }
    }

    public   void removeTask(TaskEvent taskEvent){
        if(taskEvent != null)
            pendingTasks.remove(taskEvent.getTaskType());
    }


    public void executePending(Context context){


        // With no network, the pending tasks stay stored for a later call.
        if(!NetworkHelper.isNetworkAvailable(context)){

            return ;

        }

        // The results of excute are ignored here; clear then drops every task, even one that
        // failed again.
        for(TaskEvent taskEvent : pendingTasks.values() ){

            taskEvent.excute(context);

        }

        pendingTasks.clear();

    }

    public TaskEvent takeTask(AppEntity.TaskType taskType){

        TaskEvent taskEvent = pendingTasks.get(taskType);
        if(taskEvent != null)
            pendingTasks.remove(taskType);

        return taskEvent;
    }



    public void dispatchTask(Context context,AppEntity.TaskType taskType){

        TaskEvent taskEvent = takeTask(taskType);

        if(taskEvent == null){

            // A stored task is reused before a new one is built. ConfigTask and NetConnectedTask
            // get no context, the others get the manager's own context, while excute receives the
            // caller's context.
            switch (taskType){
                case APP_CONFIG:
                    taskEvent = new ConfigTask();
                    break;
                case NET_CONNETED:
                    taskEvent = new NetConnectedTask();
                    break;
                case UPDATE_CONFIG:
                    taskEvent = new UpdateConfigTask(this.context);
                    break;
                case APP_CONF_FILE:
                    taskEvent = new AppConfFileCheckTask(this.context);
                    break;
                case AD_CONFIG:
                    taskEvent = new AdConfigTask(this.context);
                    break;
                case PUSH_CONFIG:
                    taskEvent = new PushConfigTask(this.context);
                    break;
                default:
                    break;
            }
        }

        // Failure re-queues the task and success removes any entry of that type. For example, a
        // failed PUSH_CONFIG waits for executePending or the next PUSH_CONFIG dispatch.
        if(!taskEvent.excute(context)){
            addTask(taskEvent);
        }else {
            removeTask(taskEvent);
        }
    }

    @Override
    public void init() {

    }


    @Override
    public void destory() {

    }



}
