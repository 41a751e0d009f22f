/*
 * Holds the PushPriority enum with Unlimited and Limited values only.
 */
package com.mob.expedite.push.model;

public class PushEntity{


    public static enum PushPriority
    {
        //无限制型
        Unlimited,
        //限制型
        Limited

    }


}
