/*
 * Serves a _ProjectFactoryIDLOperations implementation through the ORB: each constructor stores
 * the delegate before connecting the tie to Orbix, and the two operations forward to it.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Tie for ProjectFactoryIDL: connects itself to Orbix and forwards every operation to the implementation
 * it wraps.
 */
public class _tie_ProjectFactoryIDL extends _ProjectFactoryIDLSkeleton implements ProjectFactoryIDL {
    public _tie_ProjectFactoryIDL(_ProjectFactoryIDLOperations impl) {
        // m_impl is set before connect, so a request arriving at once finds its delegate.
        m_impl = impl;
        _CORBA.Orbix.connect(this);
    }

    public _tie_ProjectFactoryIDL(_ProjectFactoryIDLOperations impl, String name) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name);
    }

    public _tie_ProjectFactoryIDL(_ProjectFactoryIDLOperations impl, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, lc);
    }

    public _tie_ProjectFactoryIDL(_ProjectFactoryIDLOperations impl, String name, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name, lc);
    }

    public String[] projectNames() {
        // The name array is returned exactly as the delegate built it.
        return m_impl.projectNames();
    }

    public ProjectIDL open(String projectName) {
        // The project name goes to the delegate unchanged, and the ProjectIDL it returns is passed
        // back as is.
        return m_impl.open(projectName);
    }

    /**
     * Local callers get the wrapped implementation without going through the ORB.
     */
    public java.lang.Object _deref() {
        return m_impl;
    }

    /**
     * Never null-checked; a null delegate makes projectNames or open throw NullPointerException.
     */
    protected _ProjectFactoryIDLOperations m_impl;
}
