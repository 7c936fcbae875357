/*
 * Stand-in for com.gensym.com.ActiveXDispatchable of the Gensym ActiveX bridge: anything that
 * holds an IDispatch pointer of a live ActiveX object, and the proxy that reaches it.
 */
package com.gensym.com;

public interface ActiveXDispatchable {

    /** The IDispatch pointer, 0 when there is none. */
    int getDispatchPointer();

    /** The proxy through which calls reach the object, null when there is none. */
    ActiveXProxy getActiveXProxy();
}
