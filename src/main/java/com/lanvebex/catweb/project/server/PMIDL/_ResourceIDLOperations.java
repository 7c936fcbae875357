/*
 * Both operations take no arguments, and the tie forwards each call to them one for one.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Operations of ResourceIDL, for implementations that are tied to the ORB through _tie_ResourceIDL.
 */
public interface _ResourceIDLOperations {
    ResourceDefinitionIDL ResourceDefinition();
    GenericActionIDL[] getUsingTasks();
}
