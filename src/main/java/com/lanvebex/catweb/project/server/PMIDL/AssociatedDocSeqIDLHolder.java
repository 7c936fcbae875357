/*
 * Streamable wrapper that carries an AssociatedDocIDL array inside an Any or a stream and hands
 * all marshalling to AssociatedDocSeqIDLHelper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 *	Generated from IDL definition of alias "AssociatedDocSeqIDL"
 */

public final class AssociatedDocSeqIDLHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Holds the passed array itself, not a copy; it stays null after the no-argument constructor
	 * until _read fills it.
	 */
	public AssociatedDocIDL[] value;

	public AssociatedDocSeqIDLHolder()
	{
	}

	public AssociatedDocSeqIDLHolder(final AssociatedDocIDL[] initial)
	{
		value = initial;
	}

	public void _read( final org.omg.CORBA.portable.InputStream in )
	{
		value = AssociatedDocSeqIDLHelper.read( in );
	}

	public void _write( final org.omg.CORBA.portable.OutputStream out)
	{
		AssociatedDocSeqIDLHelper.write( out, value );
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return AssociatedDocSeqIDLHelper.type();
	}
}
