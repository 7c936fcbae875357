/*
 * Holder for a one-dimensional NlsString array that delegates streaming and its TypeCode to
 * NLSStringSeqHelper in the same package.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS;

public final class NLSStringSeqHolder  implements org.omg.CORBA.portable.Streamable
{
	public com.lanvebex.catweb.base.util.NlsString [] value;

	public NLSStringSeqHolder ()
	{
	}

	public NLSStringSeqHolder (com.lanvebex.catweb.base.util.NlsString [] initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		// _read swaps in a new array, so any reference to the old value held elsewhere keeps the
		// old contents.
		value = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.read (i);
	}

	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.write (o,value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.type ();
	}
}
