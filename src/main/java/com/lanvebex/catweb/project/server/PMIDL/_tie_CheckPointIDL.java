/*
 * Lets the ORB serve a _CheckPointIDLOperations implementation: every constructor saves the
 * delegate and then connects the tie to Orbix, optionally with a name, a LoaderClass or both.
 * Requests decoded by the inherited skeleton land on the four operations here, which pass each
 * call through to m_impl and return its result unchanged.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Tie for CheckPointIDL: connects itself to Orbix and forwards every operation to the implementation
 * it wraps.
 */
public class _tie_CheckPointIDL extends _CheckPointIDLSkeleton implements CheckPointIDL {
    public _tie_CheckPointIDL(_CheckPointIDLOperations impl) {
        // m_impl is set before connect, so a request arriving at once finds its delegate.
        m_impl = impl;
        _CORBA.Orbix.connect(this);
    }

    public _tie_CheckPointIDL(_CheckPointIDLOperations impl, String name) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name);
    }

    public _tie_CheckPointIDL(_CheckPointIDLOperations impl, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, lc);
    }

    public _tie_CheckPointIDL(_CheckPointIDLOperations impl, String name, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name, lc);
    }

    public CheckPointDefinitionIDL CheckPointDefinition() {
        return m_impl.CheckPointDefinition();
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
     * Set only by the constructors; forwarding calls do not check it, so a null delegate surfaces
     * as a NullPointerException on the first request.
     */
    protected _CheckPointIDLOperations m_impl;
}
