/*
 * Declares a remote CORBA interface in which every operation takes dispatcher token bytes first
 * and reports failure by throwing PPRDSExceptionORB. createSession returns a SessionTokenORB. The
 * other operations take a session or server token id from the caller and then release, delete or
 * look up against it. putRef and getRef store and fetch strings under a key within a session.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

public interface PPRDSConsumerORB extends org.omg.CORBA.Object
{
  // IT_PRAGMA ID IDL:PPRDSConsumerORB:1.0

  SessionTokenORB createSession(
	byte[] dispatcherTokenId, 
	byte[] userCredentialsId, 
	String userName, 
	short userKeepAliveTimeout
  )
throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
  void deleteSession(
	byte[] dispatcherTokenId, 
	byte[] sessionTokenId
  )
throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
  /**
   * requiredRole is a string array, requiredPriority a short and requestTimeoutNotOneWay an int;
   * these types fix how the arguments are marshalled.
   */
  ServerTokenORB getServerToken(
	byte[] dispatcherTokenId, 
	byte[] sessionTokenId, 
	String requiredService, 
	String[] requiredRole, 
	short requiredPriority, 
	int requestTimeoutNotOneWay
  )
throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
  void releaseServerToken(
	byte[] dispatcherTokenId, 
	byte[] serverTokenId
  )
throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
  void putRef(
	byte[] dispatcherTokenId, 
	byte[] sessionTokenId,
	String key,
	String ref
  )
throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
  String getRef(
	byte[] dispatcherTokenId, 
	byte[] sessionTokenId,
	String key
  )
throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;

  Object _deref();
}
