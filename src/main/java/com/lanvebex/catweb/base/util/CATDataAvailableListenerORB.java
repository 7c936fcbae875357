/*
 * Remote callback interface: a source passes itself and a reason string to each listener through
 * dataAvailable.
 */
package com.lanvebex.catweb.base.util;

public interface CATDataAvailableListenerORB extends org.omg.CORBA.Object {
    void dataAvailable(CATDataAvailableSourceORB source, String reason);

    Object _deref();
}
