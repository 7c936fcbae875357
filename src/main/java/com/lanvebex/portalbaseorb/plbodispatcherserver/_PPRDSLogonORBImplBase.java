/*
 * Gives PPRDSLogonORB servants the same four construction paths as the consumer base, each calling
 * the Orbix connect overload that matches the given server name and loader.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Base class for PPRDSLogonORB servants: each instance connects itself to Orbix when built, so it can
 * be reached as soon as its constructor has run.
 */
public abstract class _PPRDSLogonORBImplBase extends _PPRDSLogonORBSkeleton implements PPRDSLogonORB {
    /**
     * Connecting happens in this superclass constructor, before any subclass constructor body
     * runs, so subclass fields are still unset at that moment.
     */
    public _PPRDSLogonORBImplBase() {
        _CORBA.Orbix.connect(this);
    }

    public _PPRDSLogonORBImplBase(String serverName) {
        _CORBA.Orbix.connect(this, serverName);
    }

    public _PPRDSLogonORBImplBase(LoaderClass loader) {
        _CORBA.Orbix.connect(this, loader);
    }

    public _PPRDSLogonORBImplBase(String serverName, LoaderClass loader) {
        _CORBA.Orbix.connect(this, serverName, loader);
    }

    /**
     * Returns the servant itself, whereas a stub returns null, so callers can tell a local
     * object from a remote one.
     */
    public java.lang.Object _deref() {
        return this;
    }
}
