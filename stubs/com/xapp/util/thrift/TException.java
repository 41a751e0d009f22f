package com.xapp.util.thrift;

/**
 * Stand-in for the Thrift runtime's exception (com.xapp.util.thrift.TException), thrown by the
 * binary codec and the config structs.
 */
public class TException extends Exception {

    public TException(String message) {
        super(message);
    }

    public TException(Throwable cause) {
        super(cause);
    }
}
