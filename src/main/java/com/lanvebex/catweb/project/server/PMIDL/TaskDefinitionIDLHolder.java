/*
 * Streamable wrapper for one TaskDefinitionIDL, used by TaskDefinitionIDLHelper.insert. Both the
 * marshalling and the TypeCode come from TaskDefinitionIDLHelper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TaskDefinitionIDLHolder
	implements
		Streamable
{
	public com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL value;


	/**
	 * The no-argument form starts with an empty struct: null dates, a null Name and Status 0.
	 */
	public TaskDefinitionIDLHolder() {
		this.value=new com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL();
	}

	public TaskDefinitionIDLHolder(com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL value) {
		this.value=value;
        }

	/**
	 * _read swaps in a newly built struct instead of updating the current one.
	 */
	public void _read(InputStream in)
	{
		value=com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDLHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDLHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDLHelper.type();
	}
}
