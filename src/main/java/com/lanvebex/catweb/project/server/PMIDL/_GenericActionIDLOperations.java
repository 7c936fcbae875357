/*
 * Lists the three queries every generic action answers: incoming and outgoing associated
 * documents, and resources.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Operations shared by every GenericActionIDL (tasks, check points, projects), which their own
 * operations interfaces extend.
 */
public interface _GenericActionIDLOperations {
    AssociatedDocIDL[] getAssociatedDocIn();
    AssociatedDocIDL[] getAssociatedDocOut();
    ResourceIDL[] getResource();
}
