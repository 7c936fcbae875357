/*
 * Calls the remote factory through dynamic requests: create sends an empty request and waits for
 * it to finish, and getContextGraphMgr returns the object reference that the remote side sends
 * back.
 */
package com.lanvebex.catweb.ctxGraphMgr;

/**
 * Client stub for Classicvpm1_ServicesCFactory: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _Classicvpm1_ServicesCFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_ServicesCFactory {

    public void create() {
        org.omg.CORBA.Request _request = _request("create");
        _request.invoke();
    }

    public Classicvpm1_ContextGraphMgr getContextGraphMgr() {
        org.omg.CORBA.Request _request = _request("getContextGraphMgr");
        // The holder is inserted as the return value before invoke, so the reply's object
        // reference is read into its value field; the holder supplies the type code, so none is
        // set by hand.
        Classicvpm1_ContextGraphMgrHolder _result = new Classicvpm1_ContextGraphMgrHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:Classicvpm1_ServicesCFactory:1.0",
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
