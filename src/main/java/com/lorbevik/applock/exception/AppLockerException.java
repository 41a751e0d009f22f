/*
 * Checked exception type for app-lock errors that carries only a message string.
 */
package com.lorbevik.applock.exception;

/**
 * 自定义程序异常类
 */
public class AppLockerException extends Exception {
    private static final long serialVersionUID = -707396355691365455L;

    public AppLockerException(String message) {
        super(message);
    }
}
