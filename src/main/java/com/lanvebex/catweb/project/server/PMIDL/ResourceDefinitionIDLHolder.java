/*
 * Streamable wrapper around one ResourceDefinitionIDL, with all marshalling handed to
 * ResourceDefinitionIDLHelper. ResourceDefinitionIDLHelper.insert uses it to put the struct into
 * an Any.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ResourceDefinitionIDLHolder
	implements
		Streamable
{
	public com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL value;


	/**
	 * Unlike the object-reference holders, this no-argument form starts with an empty struct whose
	 * Name is null, not with a null value.
	 */
	public ResourceDefinitionIDLHolder() {
		this.value=new com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL();
	}

	public ResourceDefinitionIDLHolder(com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL value) {
		this.value=value;
        }

	/**
	 * _read replaces value with a new struct rather than filling the existing one.
	 */
	public void _read(InputStream in)
	{
		value=com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDLHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDLHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDLHelper.type();
	}
}
