/*
 * Client proxy for a remote compressed image. It reports the width and height as ints and returns
 * the compressed bytes through value. Each accessor is its own round trip, so reading all three
 * costs three requests.
 */
package com.lanvebex.catweb.catlet.model;

/**
 * Client stub for CATCompressedImageIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATCompressedImageIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATCompressedImageIDL {

    public int width() {
        // The operation takes no arguments, so only the return Any is set up, typed tk_long so
        // that extract_long can read the width.
        org.omg.CORBA.Request _request = _request("width");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int height() {
        // height is set up the same way as width, and only the operation name differs.
        org.omg.CORBA.Request _request = _request("height");
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public byte[] value() {
        org.omg.CORBA.Request _request = _request("value");
        // The compressed bytes are decoded into the holder through its type code, and the array is
        // taken from its value after invoke.
        CompressedValueHolder _result = new CompressedValueHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATCompressedImageIDL:1.0"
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
