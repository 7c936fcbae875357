/*
 * Stand-in for com.gensym.com.ActiveXCastException of the Gensym ActiveX bridge: a dispatch
 * object does not answer to the interface (class id) a wrapper was asked to view it as.
 */
package com.gensym.com;

public class ActiveXCastException extends ActiveXException {

    public ActiveXCastException() {
        super();
    }

    public ActiveXCastException(String message) {
        super(message);
    }
}
