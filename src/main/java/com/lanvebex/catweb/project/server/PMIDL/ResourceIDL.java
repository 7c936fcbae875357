/*
 * Remote interface for a resource: callers read its definition and the tasks that use it.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public interface ResourceIDL
	extends
		org.omg.CORBA.Object
{
	public com.lanvebex.catweb.project.server.PMIDL.ResourceDefinitionIDL ResourceDefinition();
	public com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL[] getUsingTasks();
	public java.lang.Object _deref();
}
