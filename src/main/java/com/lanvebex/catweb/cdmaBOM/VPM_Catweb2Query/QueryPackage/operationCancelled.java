/*
 * Carries a reason string and parameter array for a cancelled Query operation; the empty
 * constructor leaves both null until the helper's read fills them.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage;

/**
 * User exception raised by Query, carrying a reason and its substitution parameters.
 */
public final class operationCancelled extends org.omg.CORBA.UserException
{
	public String reason = null;
	public String[] parameters = null;

	public operationCancelled ()
	{
	} // ctor

	public operationCancelled(String _reason, String[] _parameters)
	{
		this.reason = _reason;
		this.parameters = _parameters;
	} // ctor

} // class operationCancelled
