/*
 * Checked exception that adds nothing to Exception: its four constructors pass the message and
 * cause straight to the superclass, and callers must catch or declare it.
 */
package com.yi.android.exc;

/**
 * Failure of a network transport call (see com.base.net.lisener.HttpNetCallBack).
 */
public class BaseException extends Exception {

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
