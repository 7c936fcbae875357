/*
 * Remote interface for a project object that is also a GenericActionIDL: callers fetch the
 * project's definition and list its tasks, either all of them or filtered by resource name,
 * reference date or status code.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public interface ProjectIDL
	extends
		GenericActionIDL
{
	public com.lanvebex.catweb.project.server.PMIDL.ProjectDefinitionIDL ProjectDefinition();
	public com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL[] getAllTasks();
	public com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL[] getTasksUsingResource(String _resourceName);
	public com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL[] getTasksAroundDate(com.lanvebex.catweb.project.server.PMIDL.DateIDL _reference);
	public com.lanvebex.catweb.project.server.PMIDL.GenericActionIDL[] getTasksWithStatus(short _status);
	public java.lang.Object _deref();
}
