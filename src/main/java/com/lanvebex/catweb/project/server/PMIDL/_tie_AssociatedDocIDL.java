/*
 * Wraps an _AssociatedDocIDLOperations implementation so the ORB can reach it: each constructor
 * stores the delegate and then connects the tie to Orbix, the inherited skeleton dispatches
 * requests to the three operations, and each operation forwards unchanged to m_impl.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Tie for AssociatedDocIDL: connects itself to Orbix and forwards every operation to the implementation
 * it wraps.
 */
public class _tie_AssociatedDocIDL extends _AssociatedDocIDLSkeleton implements AssociatedDocIDL {
    public _tie_AssociatedDocIDL(_AssociatedDocIDLOperations impl) {
        // m_impl is set before connect, so a request arriving at once finds its delegate.
        m_impl = impl;
        _CORBA.Orbix.connect(this);
    }

    public _tie_AssociatedDocIDL(_AssociatedDocIDLOperations impl, String name) {
        m_impl = impl;
        // The name is handed to Orbix together with the object at connect time.
        _CORBA.Orbix.connect(this, name);
    }

    public _tie_AssociatedDocIDL(_AssociatedDocIDLOperations impl, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, lc);
    }

    public _tie_AssociatedDocIDL(_AssociatedDocIDLOperations impl, String name, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name, lc);
    }

    public AssociatedDocDefinitionIDL AssociatedDocDefinition() {
        return m_impl.AssociatedDocDefinition();
    }

    public GenericActionIDL[] getProducingTasks() {
        return m_impl.getProducingTasks();
    }

    public GenericActionIDL[] getConsumingTasks() {
        return m_impl.getConsumingTasks();
    }

    /**
     * Local callers get the wrapped implementation without going through the ORB.
     */
    public java.lang.Object _deref() {
        return m_impl;
    }

    /**
     * Every forwarding method dereferences this without a check, so a null impl fails with a
     * NullPointerException at the first call.
     */
    protected _AssociatedDocIDLOperations m_impl;
}
