/*
 * Plain response holder; without annotations Gson matches the keys code, msg and data.
 */
package com.mob.expedite.entity.info;

public class CustomResponse {
    public int code;
    public String msg;
    public String data;
}
