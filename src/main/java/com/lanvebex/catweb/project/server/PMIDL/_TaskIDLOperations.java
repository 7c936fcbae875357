/*
 * TaskIDL operations: TaskDefinition plus everything inherited from _GenericActionIDLOperations.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Operations of TaskIDL, for implementations that are tied to the ORB through _tie_TaskIDL.
 */
public interface _TaskIDLOperations extends _GenericActionIDLOperations {
    TaskDefinitionIDL TaskDefinition();
}
