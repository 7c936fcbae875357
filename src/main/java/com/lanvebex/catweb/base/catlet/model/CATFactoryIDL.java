package com.lanvebex.catweb.base.catlet.model;

/**
 * Remote ORB Interface for class CATFactoryIDL
 */
public interface CATFactoryIDL
	extends org.omg.CORBA.Object
{
	/**
	 * Common base of the factory interfaces, such as CATDbAuthenticationV5ORBFactory.
	 */
	Object _deref();
}
