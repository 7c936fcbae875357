/*
 * Streamable wrapper for a ResourceIDL array, used by ResourceSeqIDLHelper.insert. _read and
 * _write hand the whole array to the sequence helper, which handles the length header.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ResourceSeqIDLHolder
	implements
		Streamable
{
	public com.lanvebex.catweb.project.server.PMIDL.ResourceIDL[] value;


	/**
	 * value starts null; calling _write before an array is assigned fails, because the helper
	 * reads its length.
	 */
	public ResourceSeqIDLHolder() { }

	public ResourceSeqIDLHolder(com.lanvebex.catweb.project.server.PMIDL.ResourceIDL[] value) {
		this.value=value;
        }

	public void _read(InputStream in)
	{
		value=com.lanvebex.catweb.project.server.PMIDL.ResourceSeqIDLHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		com.lanvebex.catweb.project.server.PMIDL.ResourceSeqIDLHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return com.lanvebex.catweb.project.server.PMIDL.ResourceSeqIDLHelper.type();
	}
}
