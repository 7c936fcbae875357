/*
 * Streamable wrapper for one CheckPointDefinitionIDL; CheckPointDefinitionIDLHelper.insert wraps
 * values in it, and its _read, _write and _type forward to that helper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 *	Generated from IDL definition of struct "CheckPointDefinitionIDL"
 */

public final class CheckPointDefinitionIDLHolder
	implements org.omg.CORBA.portable.Streamable
{
	public CheckPointDefinitionIDL value;

	public CheckPointDefinitionIDLHolder()
	{
		// The empty struct has a null start: _read replaces it, but calling _write on it first
		// would pass null to DateIDLHelper.write.
		this.value = new com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL();
	}

	public CheckPointDefinitionIDLHolder(final com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL initial)
	{
		value = initial;
	}

	public void _read( final org.omg.CORBA.portable.InputStream in )
	{
		value = CheckPointDefinitionIDLHelper.read( in );
	}

	public void _write( final org.omg.CORBA.portable.OutputStream out)
	{
		CheckPointDefinitionIDLHelper.write( out, value );
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CheckPointDefinitionIDLHelper.type();
	}
}
