/*
 * Wraps a ContextManagerNLS reference as a Streamable for out and inout use. Marshalling and the
 * TypeCode come from ContextManagerNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ContextManagerNLSHolder implements Streamable
{
	public ContextManagerNLS value;
	public ContextManagerNLSHolder()
	{
	}

	public ContextManagerNLSHolder(ContextManagerNLS initialValue)
	{
		value = initialValue;
	}

	public void _read(InputStream _is)
	{
		// The stream's reference is narrowed before it is stored, so a wrong type fails here with
		// BAD_PARAM.
		value = ContextManagerNLSHelper.read(_is);
	}

	public void _write(OutputStream _os)
	{
		ContextManagerNLSHelper.write(_os, value);
	}

	public TypeCode _type()
	{
		return ContextManagerNLSHelper.type();
	}
}
