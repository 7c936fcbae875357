/*
 * Remote checkpoint interface: a GenericActionIDL that also returns its CheckPointDefinitionIDL
 * with date, name and status.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 *	Generated from IDL interface "CheckPointIDL"
 */

public interface CheckPointIDL
	extends com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL
{
	com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL CheckPointDefinition();

	public java.lang.Object _deref();
}
