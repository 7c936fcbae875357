/*
 * Client proxy for LCAConnection: Put sends a message name and its bytes to the remote connection
 * and returns the reply bytes.
 */
package com.lanvebex.enovjcorbabase.ecb0jcorba;

/**
 * Client stub for LCAConnection: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _LCAConnectionStub extends org.omg.CORBA.portable.ObjectImpl implements LCAConnection {

    public byte[] Put(String xmlFile, byte[] LCAStream) {
        org.omg.CORBA.Request _request = _request("Put");
        // The string must go before the bytes, which is the order the skeleton's argument list
        // expects.
        _request.add_in_arg().insert_string(xmlFile);
        ByteArrayHelper.insert(_request.add_in_arg(), LCAStream);
        ByteArrayHolder _result = new ByteArrayHolder();
        // invoke fills this holder from the reply, so its value is read afterwards.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:LCAConnection:1.0"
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
