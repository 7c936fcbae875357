/*
 * Adds the check point's own definition call to the operations every generic action shares.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Operations of CheckPointIDL, for implementations that are tied to the ORB through _tie_CheckPointIDL.
 */
public interface _CheckPointIDLOperations extends _GenericActionIDLOperations {
    CheckPointDefinitionIDL CheckPointDefinition();
}
