/*
 * Calls the remote model's two operations, each taking one string, through dynamic CORBA requests.
 * getAllFiles yields a generic object reference, and getStampFiles yields a StampFile array
 * decoded through a StampListFileHolder.
 */
package com.lanvebex.catweb.nomad.model.idl;

/**
 * Client stub for CATNomadModel: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATNomadModelStub extends org.omg.CORBA.portable.ObjectImpl implements CATNomadModel {

    public org.omg.CORBA.Object getAllFiles(String str) {
        org.omg.CORBA.Request _request = _request("getAllFiles");
        _request.add_in_arg().insert_string(str);
        org.omg.CORBA.Any _result = _request.return_value();
        // The return Any is given the generic Object TypeCode before invoke, so that
        // extract_Object can read the reply afterwards.
        _result.type(org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object"));
        _request.invoke();
        return _result.extract_Object();
    }

    public StampFile[] getStampFiles(String str) {
        org.omg.CORBA.Request _request = _request("getStampFiles");
        _request.add_in_arg().insert_string(str);
        StampListFileHolder _result = new StampListFileHolder();
        // The holder, set as the return value before invoke, supplies the array's type and
        // receives the decoded StampFile array.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATNomadModel:1.0"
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
