/*
 * Remote task object that is a GenericActionIDL exposing its definition.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public interface TaskIDL
	extends
		GenericActionIDL
{
	public com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL TaskDefinition();
	public java.lang.Object _deref();
}
