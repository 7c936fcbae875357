/*
 * Lists the three calls a tied servant answers: the document's definition, and the tasks that
 * produce and consume it.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Operations of AssociatedDocIDL, for implementations that are tied to the ORB through _tie_AssociatedDocIDL.
 */
public interface _AssociatedDocIDLOperations {
    AssociatedDocDefinitionIDL AssociatedDocDefinition();
    GenericActionIDL[] getProducingTasks();
    GenericActionIDL[] getConsumingTasks();
}
