// Stand-in for xUtils' HttpException (com.lidroid.xutils.exception): a failed download, with the
// HTTP status code (0 when no answer came).
package com.common.lib.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
