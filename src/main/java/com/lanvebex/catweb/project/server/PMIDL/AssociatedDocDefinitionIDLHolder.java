/*
 * Streamable wrapper that lets an AssociatedDocDefinitionIDL travel inside an Any; _read, _write
 * and _type defer to the Helper, so all marshalling rules live there.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 *	Generated from IDL definition of struct "AssociatedDocDefinitionIDL"
 */

public final class AssociatedDocDefinitionIDLHolder
	implements org.omg.CORBA.portable.Streamable
{
	public AssociatedDocDefinitionIDL value;

	public AssociatedDocDefinitionIDLHolder()
	{
		// The no-argument constructor starts with an empty struct, so value is not null before
		// _read runs.
		this.value = new com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL();
	}

	public AssociatedDocDefinitionIDLHolder(final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL initial)
	{
		value = initial;
	}

	public void _read( final org.omg.CORBA.portable.InputStream in )
	{
		value = AssociatedDocDefinitionIDLHelper.read( in );
	}

	public void _write( final org.omg.CORBA.portable.OutputStream out)
	{
		AssociatedDocDefinitionIDLHelper.write( out, value );
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return AssociatedDocDefinitionIDLHelper.type();
	}
}
