/*
 * Serves a _ResourceIDLOperations implementation: constructors store it and then connect the tie
 * to Orbix. _ResourceIDLSkeleton._invoke calls ResourceDefinition or getUsingTasks on the tie,
 * which forward to m_impl, and the skeleton wraps the result for the reply.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Tie for ResourceIDL: connects itself to Orbix and forwards every operation to the implementation
 * it wraps.
 */
public class _tie_ResourceIDL extends _ResourceIDLSkeleton implements ResourceIDL {
    public _tie_ResourceIDL(_ResourceIDLOperations impl) {
        // m_impl is set before connect, so a request arriving at once finds its delegate.
        m_impl = impl;
        _CORBA.Orbix.connect(this);
    }

    public _tie_ResourceIDL(_ResourceIDLOperations impl, String name) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name);
    }

    public _tie_ResourceIDL(_ResourceIDLOperations impl, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, lc);
    }

    public _tie_ResourceIDL(_ResourceIDLOperations impl, String name, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name, lc);
    }

    public ResourceDefinitionIDL ResourceDefinition() {
        return m_impl.ResourceDefinition();
    }

    public GenericActionIDL[] getUsingTasks() {
        // The task array from the delegate is sent back unchanged; the skeleton wraps it in a
        // GenericActionSeqIDLHolder.
        return m_impl.getUsingTasks();
    }

    /**
     * Local callers get the wrapped implementation without going through the ORB.
     */
    public java.lang.Object _deref() {
        return m_impl;
    }

    /**
     * Forwarding does not check it for null.
     */
    protected _ResourceIDLOperations m_impl;
}
