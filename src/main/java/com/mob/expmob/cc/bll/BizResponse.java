/*
 * Generic asynchronous result callback: a typed response on success, or an error message.
 */
package com.mob.expmob.cc.bll;

public interface BizResponse<T> {
    void onResponse(T response);
    void onError(String msg);
}
