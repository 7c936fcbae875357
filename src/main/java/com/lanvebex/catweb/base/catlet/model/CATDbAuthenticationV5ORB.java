package com.lanvebex.catweb.base.catlet.model;

/**
 * Remote ORB Interface for class CATDbAuthenticationV5ORB
 */
public interface CATDbAuthenticationV5ORB
	extends org.omg.CORBA.Object
{
	/**
	 * Tells callers whether authenticate() must be called before use.
	 */
	boolean isAuthenticationRequired();

	/**
	 * The meaning of the returned code is set by the server.
	 */
	int authenticate(	String Arg1, String Arg2);

	Object _deref();
}
