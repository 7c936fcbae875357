/*
 * Stand-in for com.gensym.com.ActiveXException of the Gensym ActiveX bridge for Java: a failure
 * reported by the bridge or by the ActiveX control behind it.
 */
package com.gensym.com;

public class ActiveXException extends Exception {

    public ActiveXException() {
        super();
    }

    public ActiveXException(String message) {
        super(message);
    }
}
