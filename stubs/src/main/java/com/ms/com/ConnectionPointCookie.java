/*
 * Stand-in for com.ms.com.ConnectionPointCookie of the Microsoft VM for Java: connects a Java
 * sink to the connection point of a COM object for one event interface. A plain JVM holds no COM
 * objects, so there is no connection point to connect to and the constructor fails with
 * ComFailException.
 */
package com.ms.com;

public class ConnectionPointCookie {

    public ConnectionPointCookie(Object source, Object sink, Class eventInterface) {
        if (sink == null || eventInterface == null || !eventInterface.isInstance(sink)) {
            throw new ComFailException("sink " + sink + " does not implement " + eventInterface);
        }
        throw new ComFailException("no connection point for " + eventInterface.getName()
                                   + ": " + source + " is not a COM object");
    }
}
