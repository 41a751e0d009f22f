package com.mob.expedite.bll;

/**
 * IBizHandler: 所有的handler实现的接口
 */
public interface IBizHandler {

}
