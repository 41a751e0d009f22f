// Stand-in for xUtils' DbException (com.lidroid.xutils.exception), thrown by the download
// manager's record store.
package com.common.lib.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }
}
