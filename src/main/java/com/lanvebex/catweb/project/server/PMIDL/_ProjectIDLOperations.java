/*
 * Adds a project's own calls to the shared generic action ones: its definition, all its tasks, and
 * tasks picked by resource name, reference date or status.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Operations of ProjectIDL, for implementations that are tied to the ORB through _tie_ProjectIDL.
 */
public interface _ProjectIDLOperations extends _GenericActionIDLOperations {
    ProjectDefinitionIDL ProjectDefinition();
    GenericActionIDL[] getAllTasks();
    GenericActionIDL[] getTasksUsingResource(String _resourceName);
    GenericActionIDL[] getTasksAroundDate(DateIDL _reference);
    GenericActionIDL[] getTasksWithStatus(short _status);
}
