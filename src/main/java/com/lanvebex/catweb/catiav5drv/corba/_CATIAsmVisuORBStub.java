/*
 * Unlike the neighbouring stubs, most operations here return their data directly rather than a
 * status. Each binds a new holder to the return slot, invokes, and hands back the holder's value.
 * The data covers a UUID as bytes, a bounding box and a bounding sphere as floats, compressed
 * geometry, and path elements built from identifier lists. Only QueryInterfaceORB keeps the
 * status-code form, with its object in a holder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIAsmVisuORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAsmVisuORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAsmVisuORB {

    public byte[] getUuid() {
        org.omg.CORBA.Request _request = _request("getUuid");
        // A new holder per call means results from separate calls never share a holder. If invoke
        // throws, the holder is simply dropped.
        ByteArrayORBHolder _result = new ByteArrayORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public float[] getBoundingBox() {
        org.omg.CORBA.Request _request = _request("getBoundingBox");
        // The bounding box floats are decoded straight into the holder, whose array is returned as
        // is.
        BoundingBoxORBHolder _result = new BoundingBoxORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public float[] getBoundingSphere() {
        org.omg.CORBA.Request _request = _request("getBoundingSphere");
        // Same return-holder pattern as getBoundingBox, with the sphere's floats.
        BoundingSphereORBHolder _result = new BoundingSphereORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL getCompressedGeometry() {
        org.omg.CORBA.Request _request = _request("getCompressedGeometry");
        // The compressed geometry is returned from the holder after invoke.
        com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHolder _result = new com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public CATIAPathElementORB decodeSubPath(int[] arg1, int[] arg2) {
        org.omg.CORBA.Request _request = _request("decodeSubPath");
        // Both identifier lists go out through the helper, which supplies their sequence type
        // code. arg1 is added first because arguments are encoded in the order they are added.
        IdentListORBHelper.insert(_request.add_in_arg(), arg1);
        IdentListORBHelper.insert(_request.add_in_arg(), arg2);
        CATIAPathElementORBHolder _result = new CATIAPathElementORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * Three in arguments come first, then two out holders. The order must match the operation's
     * signature.
     */
    public CATIAPathElementORB truncateSubPath(int[] arg1, int[] arg2, com.lanvebex.catweb.base.util.NlsString arg3, IdentListORBHolder arg4, IdentListORBHolder arg5) {
        org.omg.CORBA.Request _request = _request("truncateSubPath");
        IdentListORBHelper.insert(_request.add_in_arg(), arg1);
        IdentListORBHelper.insert(_request.add_in_arg(), arg2);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), arg3);
        // arg4 and arg5 are filled during invoke alongside the returned path element, so the
        // caller receives three results from one call.
        _request.add_out_arg().insert_Streamable(arg4);
        _request.add_out_arg().insert_Streamable(arg5);
        CATIAPathElementORBHolder _result = new CATIAPathElementORBHolder();
        // The path element is decoded into this fresh holder and returned once invoke completes.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        _request.add_in_arg().insert_string(riidORB);
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        // This call alone keeps a long status return, with the requested object written into
        // ppvObjORB.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIAsmVisuORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Only two ids are listed, so is_a matches this interface and the base unknown interface
        // but not the dispatch or collection ones.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
