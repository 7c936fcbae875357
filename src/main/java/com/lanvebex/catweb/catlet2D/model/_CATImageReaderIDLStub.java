/*
 * Client side of a remote image reader. readImage sends a path and a page number, and it receives
 * image bytes plus raster info in the caller's holder. getNumberOfPages returns a page count for a
 * path. Arguments go in the order that _CATImageReaderIDLSkeleton decodes them.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Client stub for CATImageReaderIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATImageReaderIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATImageReaderIDL {

    public byte[] readImage(com.lanvebex.catweb.base.util.NlsString path, int pn, RasterInfoHolder info) {
        org.omg.CORBA.Request _request = _request("readImage");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), path);
        _request.add_in_arg().insert_long(pn);
        // The caller's holder is bound as the out argument itself, so once invoke returns, its
        // value holds the raster info from the server.
        _request.add_out_arg().insert_Streamable(info);
        // Image bytes come back through the same UUIDDraft sequence type that the skeleton
        // encodes.
        UUIDDraftHolder _result = new UUIDDraftHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int getNumberOfPages(com.lanvebex.catweb.base.util.NlsString path) {
        org.omg.CORBA.Request _request = _request("getNumberOfPages");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), path);
        org.omg.CORBA.Any _result = _request.return_value();
        // The result Any is typed as IDL long before invoke so that the page count can be decoded.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATImageReaderIDL:1.0"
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
