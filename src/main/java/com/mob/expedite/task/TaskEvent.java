package com.mob.expedite.task;

import android.content.Context;

import com.mob.expedite.entity.AppEntity;

/**
 * 任务事件接口
 */
public interface TaskEvent {
	
	/**
	 * 任务执行逻辑
	 */
	public boolean excute(Context context);
	/**
	 * 任务标识
	 */
	public AppEntity.TaskType getTaskType();
	/**
	 * 任务名称
	 */
	public String getTaskName();
	
	/**
	 * 任务默认间隔
	 */
	public long getExcuteInterval();
}
