/*
 * Registers a server-side object with the ORB and passes each incoming call to an implementation
 * object that does not itself extend the skeleton. Each constructor stores the delegate first and
 * then connects, choosing between the default registration, a name, a loader, or both. After that,
 * the skeleton dispatches each request to the matching method here, which returns the delegate's
 * result or lets its VaultException propagate unchanged.
 */
package com.lanvebex.enovaultserver.vaultjavacorba_s;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Tie for IVSCommunication: connects itself to Orbix and forwards every operation to the implementation
 * it wraps.
 */
public class _tie_IVSCommunication extends _IVSCommunicationSkeleton implements IVSCommunication {
    public _tie_IVSCommunication(_IVSCommunicationOperations impl) {
        // m_impl is set before connect, so a request arriving at once finds its delegate.
        m_impl = impl;
        _CORBA.Orbix.connect(this);
    }

    public _tie_IVSCommunication(_IVSCommunicationOperations impl, String name) {
        m_impl = impl;
        // Same order as the first constructor, with the name handed to connect.
        _CORBA.Orbix.connect(this, name);
    }

    public _tie_IVSCommunication(_IVSCommunicationOperations impl, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, lc);
    }

    public _tie_IVSCommunication(_IVSCommunicationOperations impl, String name, LoaderClass lc) {
        m_impl = impl;
        _CORBA.Orbix.connect(this, name, lc);
    }

    public VaultOutBuffer sendBuffer(String inputStr, byte[] inBlob) throws VaultException {
        // The arguments and the result pass through untouched; all the work happens in the
        // delegate.
        return m_impl.sendBuffer(inputStr, inBlob);
    }

    public VaultOutBuffer sendCommitBuffer(String inputStr, byte[] inBlob) throws VaultException {
        return m_impl.sendCommitBuffer(inputStr, inBlob);
    }

    public VaultOutBuffer sendHPBuffer(String inputStr, byte[] inBlob) throws VaultException {
        return m_impl.sendHPBuffer(inputStr, inBlob);
    }

    public VaultOutBuffer sendLPBuffer(String inputStr, byte[] inBlob) throws VaultException {
        return m_impl.sendLPBuffer(inputStr, inBlob);
    }

    /**
     * Local callers get the wrapped implementation without going through the ORB.
     */
    public java.lang.Object _deref() {
        return m_impl;
    }

    /**
     * This field is set by every constructor and is read by each forwarded call and by _deref.
     */
    protected _IVSCommunicationOperations m_impl;
}
