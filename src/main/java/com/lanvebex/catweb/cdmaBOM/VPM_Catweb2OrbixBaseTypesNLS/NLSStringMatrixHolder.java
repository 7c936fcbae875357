/*
 * Holder for a two-dimensional NlsString array that passes streaming and TypeCode lookups to
 * NLSStringMatrixHelper. value starts null, and _read replaces it with a newly allocated matrix.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS;

public final class NLSStringMatrixHolder  implements org.omg.CORBA.portable.Streamable
{
	public com.lanvebex.catweb.base.util.NlsString [][] value;

	public NLSStringMatrixHolder ()
	{
	}

	public NLSStringMatrixHolder (com.lanvebex.catweb.base.util.NlsString [][] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		value = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHelper.read (i);
	}

	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHelper.write (o,value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHelper.type ();
	}
}
