package com.mob.expedite.bll;

/**
 * IManager: 全局manager实现的接口
 */
public interface IManager {

}
