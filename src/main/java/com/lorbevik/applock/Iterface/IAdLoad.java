/*
 * Callback reporting an ad load's outcome: success, failure with message, or timeout.
 */
package com.lorbevik.applock.Iterface;

public interface IAdLoad {

    void onSuccess();

    void onFail(String error);

    void onTimeOut();
}
