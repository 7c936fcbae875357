/*
 * Lets a client ask a remote factory for a new CATExtDocToCGMIDL reference through a single call
 * that takes no arguments. _interfaces also lists CATFactoryIDL, the interface this factory
 * extends.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Client stub for CATExtDocToCGMFactoryIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATExtDocToCGMFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATExtDocToCGMFactoryIDL {

    public CATExtDocToCGMIDL create() {
        org.omg.CORBA.Request _request = _request("create");
        // The holder is registered as the return value before invoke, so the ORB decodes the reply
        // into it. Its value is read only after invoke returns.
        CATExtDocToCGMIDLHolder _result = new CATExtDocToCGMIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATExtDocToCGMFactoryIDL:1.0",
        "IDL:CATFactoryIDL:1.0"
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
