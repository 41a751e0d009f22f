/*
 * Plain response holder with a numeric code, a message and a data string.
 */
package com.lorbevik.applock.entity;

public class CustomResponse {
    public int code;
    public String msg;
    public String data;
}
