/*
 * Streamable wrapper for a String array whose _read, _write and _type all defer to
 * StringSeqIDLHelper, so the sequence header and element order are handled there.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StringSeqIDLHolder
	implements
		Streamable
{
	public String[] value;


	/**
	 * value stays null until it is assigned; _write on a null value fails at the array length.
	 */
	public StringSeqIDLHolder() { }

	public StringSeqIDLHolder(String[] value) {
		this.value=value;
        }

	public void _read(InputStream in)
	{
		value=com.lanvebex.catweb.project.server.PMIDL.StringSeqIDLHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		com.lanvebex.catweb.project.server.PMIDL.StringSeqIDLHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return com.lanvebex.catweb.project.server.PMIDL.StringSeqIDLHelper.type();
	}
}
