/*
 * Wraps one NLSAttributeFilter so it can be passed where a CORBA Streamable is needed, such as
 * inside an Any. _read, _write and _type all delegate to NLSAttributeFilterHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class NLSAttributeFilterHolder implements Streamable
{
	public NLSAttributeFilterHolder()
	{
		value = new NLSAttributeFilter();
	}

	public NLSAttributeFilterHolder(NLSAttributeFilter value)
	{
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		// Replaces value with a newly read instance instead of filling in the existing one.
		value = NLSAttributeFilterHelper.read(istream);
	}

	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		NLSAttributeFilterHelper.write(ostream, value);
	}

	public TypeCode _type()
	{
		return NLSAttributeFilterHelper.type();
	}

	public NLSAttributeFilter value;
}
