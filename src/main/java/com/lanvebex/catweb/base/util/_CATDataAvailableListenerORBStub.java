/*
 * Sends dataAvailable to a remote listener as a dynamic request carrying the source reference,
 * then the reason string, in the order the skeleton reads them.
 */
package com.lanvebex.catweb.base.util;

/**
 * Client stub for CATDataAvailableListenerORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATDataAvailableListenerORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATDataAvailableListenerORB {

    public void dataAvailable(CATDataAvailableSourceORB source, String reason) {
        org.omg.CORBA.Request _request = _request("dataAvailable");
        CATDataAvailableSourceORBHelper.insert(_request.add_in_arg(), source);
        _request.add_in_arg().insert_string(reason);
        // No return value is bound, so invoke only carries out the remote call.
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATDataAvailableListenerORB:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
