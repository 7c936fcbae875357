/*
 * Client view of a remote CATURLNls object whose two operations each return an NlsString. Each
 * call builds a new request by operation name, binds an NlsStringHolder to the return slot, and
 * blocks in invoke until the reply fills that holder.
 */
package com.lanvebex.catweb.bommy;

/**
 * Client stub for CATURLNls: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATURLNlsStub extends org.omg.CORBA.portable.ObjectImpl implements CATURLNls {

    /**
     * The literal passed to _request is the IDL operation name, so renaming this Java method would
     * not change what is sent to the server.
     */
    public com.lanvebex.catweb.base.util.NlsString UrlWhere() {
        org.omg.CORBA.Request _request = _request("UrlWhere");
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        // The ORB reads the reply into _result through this Streamable binding, so _result.value
        // only carries the server's answer after invoke has returned.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString PathWhere() {
        org.omg.CORBA.Request _request = _request("PathWhere");
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATURLNls:1.0"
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
