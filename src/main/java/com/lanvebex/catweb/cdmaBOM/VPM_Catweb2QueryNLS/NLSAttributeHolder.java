/*
 * Wraps one NLSAttribute as a CORBA Streamable for use in Any values, passing reading, writing and
 * the TypeCode to NLSAttributeHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class NLSAttributeHolder implements Streamable
{
	public NLSAttributeHolder()
	{
		// Starts with an empty record whose object fields are null, so value is not null until a
		// caller replaces it.
		value = new NLSAttribute();
	}

	public NLSAttributeHolder(NLSAttribute value)
	{
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = NLSAttributeHelper.read(istream);
	}

	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		NLSAttributeHelper.write(ostream, value);
	}

	public TypeCode _type()
	{
		return NLSAttributeHelper.type();
	}

	public NLSAttribute value;
}
