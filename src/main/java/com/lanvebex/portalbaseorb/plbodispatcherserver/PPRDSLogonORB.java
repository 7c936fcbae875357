/*
 * Declares the remote logon and logoff operations; both can throw PPRDSExceptionORB, which callers
 * must handle.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

public interface PPRDSLogonORB extends org.omg.CORBA.Object {

    //    operations
    DispatcherTokenORB logon(String userName, String password, String host) throws PPRDSExceptionORB;

    boolean logoff(byte [] sessionToken) throws PPRDSExceptionORB;

    Object _deref();
}
