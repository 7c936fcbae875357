/*
 * Serves a _ProjectIDLOperations implementation through Orbix. Each constructor saves the delegate
 * and then connects, with an optional name and LoaderClass; the inherited skeleton decodes
 * requests and calls the eight operations here, each of which forwards its arguments to m_impl and
 * returns the delegate's result untouched. No state is held besides m_impl.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Tie for ProjectIDL: connects itself to Orbix and forwards every operation to the implementation
 * it wraps.
 */
public class _tie_ProjectIDL extends _ProjectIDLSkeleton implements ProjectIDL {
    public _tie_ProjectIDL(_ProjectIDLOperations impl) {
        // m_impl is set before connect, so a request arriving at once finds its delegate.
        m_impl = impl;
        _CORBA.Orbix.connect(this);
    }

    public _tie_ProjectIDL(_ProjectIDLOperations impl, String name) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name);
    }

    public _tie_ProjectIDL(_ProjectIDLOperations impl, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, lc);
    }

    public _tie_ProjectIDL(_ProjectIDLOperations impl, String name, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name, lc);
    }

    public ProjectDefinitionIDL ProjectDefinition() {
        return m_impl.ProjectDefinition();
    }

    public GenericActionIDL[] getAllTasks() {
        return m_impl.getAllTasks();
    }

    public GenericActionIDL[] getTasksUsingResource(String _resourceName) {
        // The resource name, date and status arguments of these three methods reach the delegate
        // unchanged, with no validation in the tie.
        return m_impl.getTasksUsingResource(_resourceName);
    }

    public GenericActionIDL[] getTasksAroundDate(DateIDL _reference) {
        return m_impl.getTasksAroundDate(_reference);
    }

    public GenericActionIDL[] getTasksWithStatus(short _status) {
        return m_impl.getTasksWithStatus(_status);
    }

    public AssociatedDocIDL[] getAssociatedDocIn() {
        return m_impl.getAssociatedDocIn();
    }

    public AssociatedDocIDL[] getAssociatedDocOut() {
        return m_impl.getAssociatedDocOut();
    }

    public ResourceIDL[] getResource() {
        return m_impl.getResource();
    }

    /**
     * Local callers get the wrapped implementation without going through the ORB.
     */
    public java.lang.Object _deref() {
        return m_impl;
    }

    /**
     * Protected so subclasses can reach the delegate; it is not null-checked before forwarding.
     */
    protected _ProjectIDLOperations m_impl;
}
