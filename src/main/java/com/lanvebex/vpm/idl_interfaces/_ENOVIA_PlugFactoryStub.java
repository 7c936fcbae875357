/*
 * Lets a client ask a remote factory for a new plug object. create sends a dynamic request with no
 * arguments and unmarshals the returned reference into a holder bound as the return value. The two
 * repository ids let the reference be narrowed as this factory or as its base.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
 * Client stub for ENOVIA_PlugFactory: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ENOVIA_PlugFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements ENOVIA_PlugFactory {

    public ENOVIA_Plug create() {
        org.omg.CORBA.Request _request = _request("create");
        // A new holder is made on each call, so two results of create never share a holder.
        ENOVIA_PlugHolder _result = new ENOVIA_PlugHolder();
        _request.return_value().insert_Streamable(_result);
        // invoke fills _result during the call, so _result.value can only be read after this line.
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:ENOVIA_PlugFactory:1.0",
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
