/*
 * Client proxy for a remote graphic save model: gimmeBytes sends a byte array and gets no result,
 * and createImage sends a width, a height and an NlsString and returns a generic CORBA object
 * reference.
 */
package com.lanvebex.catweb.graphicsave.model.idl;

/**
 * Client stub for CATGraphicSaveModel: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATGraphicSaveModelStub extends org.omg.CORBA.portable.ObjectImpl implements CATGraphicSaveModel {

    public void gimmeBytes(byte[] bytes) {
        org.omg.CORBA.Request _request = _request("gimmeBytes");
        // The array is written through GraphicSaveBytesHelper, which knows its declared IDL type,
        // since an Any has no direct insert for a whole Java byte array.
        GraphicSaveBytesHelper.insert(_request.add_in_arg(), bytes);
        _request.invoke();
    }

    public org.omg.CORBA.Object createImage(int width, int height, com.lanvebex.catweb.base.util.NlsString type) {
        org.omg.CORBA.Request _request = _request("createImage");
        // A Java int maps to IDL long, so width and height are sent with insert_long; the argument
        // order must match the remote operation's signature.
        _request.add_in_arg().insert_long(width);
        _request.add_in_arg().insert_long(height);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), type);
        org.omg.CORBA.Any _result = _request.return_value();
        // The result type is set to the generic Object type code before invoke so the reply can be
        // read back with extract_Object; ORB.init() with no arguments gives the singleton ORB,
        // used here only to build that type code.
        _result.type(org.omg.CORBA.ORB.init().create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object"));
        _request.invoke();
        return _result.extract_Object();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATGraphicSaveModel:1.0"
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
