package com.common.lib.xutils.exception;

/**
 * Stand-in for xUtils' HttpException (a download failed).
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
