/*
 * Declares the remote reporting operations, each taking a session token; the three list queries
 * can throw PPRDSExceptionORB, while dumpPoolState and getPoolState declare no checked exception.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

public interface PPRDSReportORB extends org.omg.CORBA.Object {

    //    operations

    ServerTokenORB [] getPooledConnectionList(byte [] sessionToken) throws PPRDSExceptionORB;

    ServerTokenORB [] getWaitingCList(byte [] sessionToken) throws PPRDSExceptionORB;

    ServerTokenORB [] getWorkingCList(byte [] sessionToken) throws PPRDSExceptionORB;

    String dumpPoolState(byte [] sessionToken) ;

    boolean getPoolState(byte [] sessionToken) ;

    Object _deref();
}
