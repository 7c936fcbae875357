/*
 * Both remote operations take a context name and return the short that the remote side sends back.
 * Each call builds a fresh request, so calls share no state and may come in any order.
 */
package com.lanvebex.catweb.ctxGraphMgr;

/**
 * Client stub for Classicvpm1_ContextGraphMgr: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _Classicvpm1_ContextGraphMgrStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_ContextGraphMgr {

    public short CreateContext(String contextName) {
        org.omg.CORBA.Request _request = _request("CreateContext");
        _request.add_in_arg().insert_string(contextName);
        // The return value's type code has to be set to short before invoke so that the reply is
        // read as a short, and extract_short is only valid once invoke has filled it.
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public short SetContext(String contextName) {
        org.omg.CORBA.Request _request = _request("SetContext");
        _request.add_in_arg().insert_string(contextName);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:Classicvpm1_ContextGraphMgr:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the public static array itself, the same array for every stub and every call.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
