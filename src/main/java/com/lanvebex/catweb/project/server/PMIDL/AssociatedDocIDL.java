/*
 * Remote interface for an associated document: callers get its Name/Type definition and the
 * GenericActionIDL arrays of tasks that produce and consume it.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 *	Generated from IDL interface "AssociatedDocIDL"
 */

public interface AssociatedDocIDL
	extends org.omg.CORBA.Object
{
	com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL AssociatedDocDefinition();
	com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL[] getProducingTasks();
	com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL[] getConsumingTasks();

	public java.lang.Object _deref();
}
