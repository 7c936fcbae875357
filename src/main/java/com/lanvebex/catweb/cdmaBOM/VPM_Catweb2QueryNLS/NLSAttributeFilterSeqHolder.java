/*
 * Wraps an NLSAttributeFilter array as a CORBA Streamable, passing streaming and the TypeCode to
 * NLSAttributeFilterSeqHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class NLSAttributeFilterSeqHolder implements Streamable
{
	/**
	 * Leaves value null; _read fills it, but calling _write before value is set fails, because the
	 * helper reads the array length.
	 */
	public NLSAttributeFilterSeqHolder()
	{
	}

	public NLSAttributeFilterSeqHolder(NLSAttributeFilter value[])
	{
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = NLSAttributeFilterSeqHelper.read(istream);
	}

	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		NLSAttributeFilterSeqHelper.write(ostream, value);
	}

	public TypeCode _type()
	{
		return NLSAttributeFilterSeqHelper.type();
	}

	public NLSAttributeFilter value[];
}
