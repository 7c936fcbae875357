/*
 * Declares the remote operations of an action object: the arrays of associated input documents,
 * associated output documents and resources it reports.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public interface GenericActionIDL extends org.omg.CORBA.Object {
    com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL[]getAssociatedDocIn();
    com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL[]getAssociatedDocOut();
    com.lanvebex.catweb.project.server.PMIDL.ResourceIDL[]getResource();
    java.lang.Object _deref ();
}
