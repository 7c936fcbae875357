/*
 * Client access to a remote converter that offers two calls. copyCGMToPubDir sends two strings and
 * receives a string. transferScene sends a document path and receives a generic object reference.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Client stub for CATExtDocToCGMIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATExtDocToCGMIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATExtDocToCGMIDL {

    public String copyCGMToPubDir(String inputCGM, String docPath) {
        org.omg.CORBA.Request _request = _request("copyCGMToPubDir");
        _request.add_in_arg().insert_string(inputCGM);
        _request.add_in_arg().insert_string(docPath);
        org.omg.CORBA.Any _result = _request.return_value();
        // The return Any gets a string type code before invoke, because the ORB needs that type
        // code to decode the reply that extract_string then reads.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        return _result.extract_string();
    }

    public org.omg.CORBA.Object transferScene(String docPath) {
        org.omg.CORBA.Request _request = _request("transferScene");
        _request.add_in_arg().insert_string(docPath);
        org.omg.CORBA.Any _result = _request.return_value();
        // The result is typed as the base CORBA Object interface, so a caller must narrow the
        // returned reference before using any specific operation.
        _result.type(org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object"));
        _request.invoke();
        return _result.extract_Object();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATExtDocToCGMIDL:1.0"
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
