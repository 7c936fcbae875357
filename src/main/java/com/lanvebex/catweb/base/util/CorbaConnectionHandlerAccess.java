/*
 * Defines a per-host registry of CorbaConnectionHandler objects, with lookup, removal, storage and
 * a list of known hosts.
 */
package com.lanvebex.catweb.base.util;

import java.util.Vector;

public interface CorbaConnectionHandlerAccess {
    public CorbaConnectionHandler get(String host);
    public void remove(String host);
    public void put(String host, CorbaConnectionHandler connectionHandler);
    public Vector getHostList();
}
