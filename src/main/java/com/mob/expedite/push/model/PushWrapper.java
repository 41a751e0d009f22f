/*
 * Serializable push record whose Gson keys match its field names, including the spelling of
 * inteval.
 */
package com.mob.expedite.push.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushWrapper implements Serializable{

    @SerializedName("pushId")
    public int pushId = 0;


    @SerializedName("inteval")
    public long inteval = 30 * 60;


    @SerializedName("showPushtime")
    public long showPushtime;


    public PushWrapper(int pushType,long defaultInteval){
        this.pushId = pushType;
        // Epoch milliseconds at construction; the constructor also overwrites the 30*60 interval
        // default.
        this.showPushtime = System.currentTimeMillis();
        this.inteval = defaultInteval;
    }



}
