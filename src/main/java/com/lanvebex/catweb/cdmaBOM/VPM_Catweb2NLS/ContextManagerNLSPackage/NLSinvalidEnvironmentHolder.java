/*
 * Mutable wrapper that lets an NLSinvalidEnvironment be passed as a CORBA out or inout value or
 * placed in an Any. All streaming and the TypeCode come from NLSinvalidEnvironmentHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage;

public final class NLSinvalidEnvironmentHolder  implements org.omg.CORBA.portable.Streamable
{
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment value;

	public NLSinvalidEnvironmentHolder ()
	{
		// Unlike the other holders shown, the no-argument form starts with an empty exception
		// whose two fields are null, not with a null value.
		value = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment();
	}

	public NLSinvalidEnvironmentHolder (com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		// _read replaces value with a newly built object instead of filling the existing one.
		value = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.read (i);
	}

	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.write (o,value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type ();
	}
}
