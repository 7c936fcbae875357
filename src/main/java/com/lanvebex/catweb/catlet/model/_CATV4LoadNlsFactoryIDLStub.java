/*
 * Client stub for the factory. create sends a dynamic request with no arguments and decodes the
 * returned reference through a CATV4LoadModelNlsIDLHolder placed in the return slot. The caller
 * therefore gets the result already typed as CATV4LoadModelNlsIDL.
 */
package com.lanvebex.catweb.catlet.model;

/**
 * Client stub for CATV4LoadNlsFactoryIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATV4LoadNlsFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATV4LoadNlsFactoryIDL {

    public CATV4LoadModelNlsIDL create() {
        org.omg.CORBA.Request _request = _request("create");
        // The holder must be inserted before invoke so that the reply is read by its _read.
        CATV4LoadModelNlsIDLHolder _result = new CATV4LoadModelNlsIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATV4LoadNlsFactoryIDL:1.0",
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
