/*
 * Sends the add and remove listener requests to the remote source. Each carries only the listener
 * reference, which the skeleton reads back as a single IN argument.
 */
package com.lanvebex.catweb.base.util;

/**
 * Client stub for CATDataAvailableSourceORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATDataAvailableSourceORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATDataAvailableSourceORB {

    public void addDataAvailableListener(CATDataAvailableListenerORB listener) {
        org.omg.CORBA.Request _request = _request("addDataAvailableListener");
        // The reference is inserted with the same helper the skeleton uses to extract it, so both
        // sides agree on its type.
        CATDataAvailableListenerORBHelper.insert(_request.add_in_arg(), listener);
        _request.invoke();
    }

    public void removeDataAvailableListener(CATDataAvailableListenerORB listener) {
        org.omg.CORBA.Request _request = _request("removeDataAvailableListener");
        CATDataAvailableListenerORBHelper.insert(_request.add_in_arg(), listener);
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATDataAvailableSourceORB:1.0"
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
