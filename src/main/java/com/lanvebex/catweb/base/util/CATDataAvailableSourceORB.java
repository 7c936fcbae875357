/*
 * Remote interface through which CATDataAvailableListenerORB callbacks are registered and removed.
 */
package com.lanvebex.catweb.base.util;

public interface CATDataAvailableSourceORB extends org.omg.CORBA.Object {
    void addDataAvailableListener(CATDataAvailableListenerORB listener);

    void removeDataAvailableListener(CATDataAvailableListenerORB listener);

    Object _deref();
}
