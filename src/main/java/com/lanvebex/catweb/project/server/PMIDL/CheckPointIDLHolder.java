/*
 * Streamable carrier for a CheckPointIDL reference; value starts null, and _read, _write and _type
 * all go through CheckPointIDLHelper, so values read in pass through narrow.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class CheckPointIDLHolder
	implements org.omg.CORBA.portable.Streamable
{
	public CheckPointIDL value;

	public CheckPointIDLHolder()
	{
	}

	public CheckPointIDLHolder(final CheckPointIDL initial)
	{
		value = initial;
	}

	public void _read( final org.omg.CORBA.portable.InputStream in )
	{
		value = CheckPointIDLHelper.read( in );
	}

	public void _write( final org.omg.CORBA.portable.OutputStream out)
	{
		CheckPointIDLHelper.write( out, value );
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CheckPointIDLHelper.type();
	}
}
