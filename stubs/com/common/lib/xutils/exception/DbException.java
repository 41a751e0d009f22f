package com.common.lib.xutils.exception;

/**
 * Stand-in for xUtils' DbException (the download manager's bookkeeping failed).
 */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }
}
