/*
 * Wraps an NLSAttribute array as a CORBA Streamable, with all streaming and the TypeCode passed to
 * NLSAttributeSeqHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class NLSAttributeSeqHolder implements Streamable
{
	/**
	 * value starts null; it must be set before _write, because the helper reads its length.
	 */
	public NLSAttributeSeqHolder()
	{
	}

	public NLSAttributeSeqHolder(NLSAttribute value[])
	{
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = NLSAttributeSeqHelper.read(istream);
	}

	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		NLSAttributeSeqHelper.write(ostream, value);
	}

	public TypeCode _type()
	{
		return NLSAttributeSeqHelper.type();
	}

	public NLSAttribute value[];
}
