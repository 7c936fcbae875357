/*
 * Client view of a remote CATURL object, the plain-string counterpart of CATURLNls. Both
 * operations send no arguments and read a string from a return Any whose TypeCode is set before
 * invoke.
 */
package com.lanvebex.catweb.bommy;

/**
 * Client stub for CATURL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATURLStub extends org.omg.CORBA.portable.ObjectImpl implements CATURL {

    public String UrlWhere() {
        org.omg.CORBA.Request _request = _request("UrlWhere");
        org.omg.CORBA.Any _result = _request.return_value();
        // ORB.init() without arguments gives the singleton ORB, used here only as a factory for
        // the tk_string TypeCode that tells the ORB how to decode the reply.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        // extract_string throws BAD_OPERATION if the returned Any does not hold a string.
        return _result.extract_string();
    }

    public String PathWhere() {
        org.omg.CORBA.Request _request = _request("PathWhere");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        return _result.extract_string();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATURL:1.0"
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
