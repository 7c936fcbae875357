/*
 * Declares a remote CORBA interface with three operations that take dispatcher token bytes. Each
 * operation returns a boolean and reports failure by throwing PPRDSExceptionORB.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

public interface PPRDSAdminORB extends org.omg.CORBA.Object
{
  // IT_PRAGMA ID IDL:PPRDSAdminORB:1.0

  boolean initPool(
	byte[] dispatcherTokenId, 
	String serverName
  )
throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
  boolean startPool(
	byte[] dispatcherTokenId
  )
throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
  boolean stopPool(
	byte[] dispatcherTokenId
  )
throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
  Object _deref();
}
