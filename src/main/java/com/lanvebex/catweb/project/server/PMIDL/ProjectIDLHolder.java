/*
 * Holds one ProjectIDL reference so it can be passed where a Streamable is needed. _read and
 * _write hand all marshalling to ProjectIDLHelper, and _type reports that helper's cached
 * TypeCode.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ProjectIDLHolder
	implements
		Streamable
{
	public com.lanvebex.catweb.project.server.PMIDL.ProjectIDL value;


	/**
	 * value stays null here until it is assigned or filled by _read.
	 */
	public ProjectIDLHolder() { }

	public ProjectIDLHolder(com.lanvebex.catweb.project.server.PMIDL.ProjectIDL value) {
		this.value=value;
        }

	public void _read(InputStream in)
	{
		value=com.lanvebex.catweb.project.server.PMIDL.ProjectIDLHelper.read(in);
	}

	public void _write(OutputStream out)
	{
		com.lanvebex.catweb.project.server.PMIDL.ProjectIDLHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return com.lanvebex.catweb.project.server.PMIDL.ProjectIDLHelper.type();
	}
}
