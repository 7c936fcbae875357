/*
 * Streamable wrapper for an AssociatedDocIDL reference; _read, _write and _type all defer to
 * AssociatedDocIDLHelper, so a reference read in passes through narrow.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 *	Generated from IDL definition of interface "AssociatedDocIDL"
 */

public final class AssociatedDocIDLHolder
	implements org.omg.CORBA.portable.Streamable
{
	public AssociatedDocIDL value;

	/**
	 * value stays null until it is assigned or read.
	 */
	public AssociatedDocIDLHolder()
	{
	}

	public AssociatedDocIDLHolder(final AssociatedDocIDL initial)
	{
		value = initial;
	}

	public void _read( final org.omg.CORBA.portable.InputStream in )
	{
		value = AssociatedDocIDLHelper.read( in );
	}

	public void _write( final org.omg.CORBA.portable.OutputStream out)
	{
		AssociatedDocIDLHelper.write( out, value );
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return AssociatedDocIDLHelper.type();
	}
}
