/*
 * Streamable wrapper for a single ResourceIDL reference. Reading and writing go through
 * ResourceIDLHelper, so a value that was read has already been narrowed, and _type returns the
 * helper's shared TypeCode.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ResourceIDLHolder
	implements
		Streamable
{
	public com.lanvebex.catweb.project.server.PMIDL.ResourceIDL value;


	/**
	 * value is null until it is set directly or by _read.
	 */
	public ResourceIDLHolder() { }

	public ResourceIDLHolder(com.lanvebex.catweb.project.server.PMIDL.ResourceIDL value) {
		this.value=value;
        }

	public void _read(InputStream in)
	{
		value=com.lanvebex.catweb.project.server.PMIDL.ResourceIDLHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		com.lanvebex.catweb.project.server.PMIDL.ResourceIDLHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return com.lanvebex.catweb.project.server.PMIDL.ResourceIDLHelper.type();
	}
}
