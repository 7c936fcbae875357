/*
 * Client proxy for a remote 3D viewer. Through it the client sets the view size, background
 * colour, filters and view modes, picks at screen coordinates, and fetches a compressed image. It
 * also queries or changes the colour, visibility and bounding sphere of elements named by remote
 * pick paths, which getPickPathfromElementPath produces from a model path element. Most operations
 * return the server's int status, and extra results come back through holders that the caller
 * owns.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATWebViewer3DORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATWebViewer3DORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATWebViewer3DORB {

    public int setSize(int iWidth, int iHeight) {
        org.omg.CORBA.Request _request = _request("setSize");
        // Width and height go out as two CORBA longs in that order, and the server reads them by
        // position.
        _request.add_in_arg().insert_long(iWidth);
        _request.add_in_arg().insert_long(iHeight);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public byte[] getCompressedImage(float[] oCompression) {
        org.omg.CORBA.Request _request = _request("getCompressedImage");
        // oCompression is only an in argument, marshalled through the matrix helper, so the array
        // is sent and never filled in; the compressed bytes come back only as the return value.
        MatrixORBHelper.insert(_request.add_in_arg(), oCompression);
        // The holder's type code decodes the reply, and the byte array is taken from its value
        // after invoke.
        CompressedValueHolder _result = new CompressedValueHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int setFilter(com.lanvebex.catweb.base.util.NlsString[] iFilters) {
        org.omg.CORBA.Request _request = _request("setFilter");
        // The filter names are marshalled through CATBrokenLinksInfoHelper, so that helper's type
        // code must be the one the server declares for this parameter.
        CATBrokenLinksInfoHelper.insert(_request.add_in_arg(), iFilters);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int pick(int oX, int oY, float[] oCoords, CATWebPickPathORBHolder oPath) {
        org.omg.CORBA.Request _request = _request("pick");
        // The arguments go out in IDL order: x, then y, then the coordinate array, then the out
        // path.
        _request.add_in_arg().insert_long(oX);
        _request.add_in_arg().insert_long(oY);
        // oCoords is sent as an in argument only, so the caller's array is not written back.
        MatrixORBHelper.insert(_request.add_in_arg(), oCoords);
        // The caller's holder is itself the out argument, so after invoke oPath holds the picked
        // path.
        _request.add_out_arg().insert_Streamable(oPath);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setBackgroundColor(float r, float g, float b) {
        org.omg.CORBA.Request _request = _request("setBackgroundColor");
        // The colour components go out as three CORBA floats in r, g, b order.
        _request.add_in_arg().insert_float(r);
        _request.add_in_arg().insert_float(g);
        _request.add_in_arg().insert_float(b);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getViewMode(int oView, org.omg.CORBA.BooleanHolder oState) {
        org.omg.CORBA.Request _request = _request("getViewMode");
        _request.add_in_arg().insert_long(oView);
        // A primitive out value gets its own Any, and the boolean type code must be set on it
        // before invoke so the reply can be decoded into it.
        org.omg.CORBA.Any _oState = _request.add_out_arg();
        _oState.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // The decoded boolean is copied into the caller's BooleanHolder only after invoke, so a
        // holder passed as null fails here.
        oState.value = _oState.extract_boolean();
        return _result.extract_long();
    }

    public int setViewMode(int oView, boolean oState) {
        org.omg.CORBA.Request _request = _request("setViewMode");
        _request.add_in_arg().insert_long(oView);
        // The view index and the new state mirror the parameters of getViewMode, but here both are
        // in arguments.
        _request.add_in_arg().insert_boolean(oState);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setElementVisibility(CATWebRemotePickPathORB oPath, boolean oVisibility) {
        org.omg.CORBA.Request _request = _request("setElementVisibility");
        // The remote pick path reference goes first and names the element whose visibility is set.
        CATWebRemotePickPathORBHelper.insert(_request.add_in_arg(), oPath);
        _request.add_in_arg().insert_boolean(oVisibility);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setElementColor(CATWebRemotePickPathORB oPath, int oRed, int oGreen, int oBlue) {
        org.omg.CORBA.Request _request = _request("setElementColor");
        CATWebRemotePickPathORBHelper.insert(_request.add_in_arg(), oPath);
        // Each colour component goes out as a CORBA long, which is an int here, in red, green,
        // blue order.
        _request.add_in_arg().insert_long(oRed);
        _request.add_in_arg().insert_long(oGreen);
        _request.add_in_arg().insert_long(oBlue);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getElementColor(CATWebRemotePickPathORB oPath, org.omg.CORBA.IntHolder oRed, org.omg.CORBA.IntHolder oGreen, org.omg.CORBA.IntHolder oBlue) {
        org.omg.CORBA.Request _request = _request("getElementColor");
        CATWebRemotePickPathORBHelper.insert(_request.add_in_arg(), oPath);
        // Three typed Anys, one for each component, follow the path in red, green, blue order, and
        // each is typed tk_long so the reply can fill it.
        org.omg.CORBA.Any _oRed = _request.add_out_arg();
        _oRed.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _oGreen = _request.add_out_arg();
        _oGreen.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _oBlue = _request.add_out_arg();
        _oBlue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Each component is copied from its Any into the caller's IntHolder after invoke, and a
        // null holder fails at that point.
        oRed.value = _oRed.extract_long();
        oGreen.value = _oGreen.extract_long();
        oBlue.value = _oBlue.extract_long();
        return _result.extract_long();
    }

    public float[] getElementBoundingSphere(CATWebRemotePickPathORB oPath) {
        org.omg.CORBA.Request _request = _request("getElementBoundingSphere");
        CATWebRemotePickPathORBHelper.insert(_request.add_in_arg(), oPath);
        // The bounding sphere comes back as a float array decoded through its holder, and it is
        // read from the holder's value after invoke.
        BoundingSphereORBHolder _result = new BoundingSphereORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int swapVisibleSpace(CATBaseUnknownORB oVisibleFlowViewSpace) {
        org.omg.CORBA.Request _request = _request("swapVisibleSpace");
        // The visible space is sent as a base unknown reference, so any object of that interface
        // type can be passed.
        CATBaseUnknownORBHelper.insert(_request.add_in_arg(), oVisibleFlowViewSpace);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int applyFilter(CATLayerFilterORB iLayerFilter, CATBaseUnknownORB iFromObject) {
        org.omg.CORBA.Request _request = _request("applyFilter");
        // The layer filter and then the object it is applied from are sent in that order.
        CATLayerFilterORBHelper.insert(_request.add_in_arg(), iLayerFilter);
        CATBaseUnknownORBHelper.insert(_request.add_in_arg(), iFromObject);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getPickPathfromElementPath(CATIAPathElementORB oModelePathElement, CATWebRemotePickPathORBHolder oPath) {
        org.omg.CORBA.Request _request = _request("getPickPathfromElementPath");
        // The model path element goes in, and the matching remote pick path comes back in the
        // caller's holder; that path is the type the element colour, visibility and bounding
        // sphere calls take.
        CATIAPathElementORBHelper.insert(_request.add_in_arg(), oModelePathElement);
        _request.add_out_arg().insert_Streamable(oPath);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        // This is the same interface query as on the other base unknown stubs: the id string goes
        // in, the reference comes out through the caller's holder, and the int status is returned.
        _request.add_in_arg().insert_string(riidORB);
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATWebViewer3DORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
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
