/*
 * Exception type for ContextManager failures. Both fields stay null until set, and the no-arg
 * constructor lets invalidEnvironmentHelper.read create an instance and fill it afterwards.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage;

/**
 * User exception raised by ContextManager, carrying a reason and its substitution parameters.
 */
public final class invalidEnvironment extends org.omg.CORBA.UserException
{
	public String reason = null;
	public String[] parameters = null;

	public invalidEnvironment ()
	{
	} // ctor

	public invalidEnvironment(String _reason, String[] _parameters)
	{
		this.reason = _reason;
		this.parameters = _parameters;
	} // ctor

} // class invalidEnvironment
