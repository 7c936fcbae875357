/*
 * Lets an invalidEnvironment travel inside an Any or a stream by handing reading, writing and its
 * TypeCode to invalidEnvironmentHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage;

/**
 * Holder for invalidEnvironment, used to carry the exception through an Any.
 */
public final class invalidEnvironmentHolder implements org.omg.CORBA.portable.Streamable
{
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment value;

	public invalidEnvironmentHolder ()
	{
	}

	public invalidEnvironmentHolder (com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment initial)
	{
		value = initial;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		// Replaces value with a fresh instance built by the helper, so an earlier value is not
		// updated in place.
		value = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type ();
	}
}
