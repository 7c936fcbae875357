package com.lanvebex.catweb.base.catlet.model;

/**
 * Remote ORB Interface for class CATDbAuthenticationV5ORBFactory
 */
public interface CATDbAuthenticationV5ORBFactory
	extends CATFactoryIDL
{
	/**
	 * Each call returns a new remote authentication object.
	 */
	CATDbAuthenticationV5ORB create();

	Object _deref();
}
