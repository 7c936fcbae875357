package com.lanvebex.vpm.infrastructure;

/**
 * This class represents exceptions can be thrown when an
 * UnrecoverableUserError occurs inside the infrastructure.
 */
public class SingleIDLRuntimeException extends RuntimeException {

    /**
     * Construct an SingleIDLRuntimeException with a message string.
     *
     * @param s  - the diagnostic information for the exception
     */
    public SingleIDLRuntimeException(String s) {
        super(s);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace is reported with this
     * exception.
     */
    public SingleIDLRuntimeException(String s, Throwable cause) {
        super(s, cause);
    }
}
