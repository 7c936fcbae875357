/*
 * Proxies a remote sectioning object. getHLRView sends two points and reads back a PolygonORB.
 * generateCGMFileofHLRView sends a matrix, a height, a width and a flag, and reads back an
 * NlsString. QueryInterfaceORB asks for another interface by id. Apart from QueryInterfaceORB's
 * holder, every argument here is an in argument, so a call never changes what the caller passes.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIASectionningORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIASectionningORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIASectionningORB {

    public PolygonORB getHLRView(PointORB pointFrom, PointORB pointTo) {
        org.omg.CORBA.Request _request = _request("getHLRView");
        // pointFrom is added before pointTo. The server matches in arguments by position, so
        // swapping the two add calls would swap the points it receives.
        PointORBHelper.insert(_request.add_in_arg(), pointFrom);
        PointORBHelper.insert(_request.add_in_arg(), pointTo);
        PolygonORBHolder _result = new PolygonORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString generateCGMFileofHLRView(float[] matrix, int height, int width, boolean WindowFit) {
        org.omg.CORBA.Request _request = _request("generateCGMFileofHLRView");
        MatrixORBHelper.insert(_request.add_in_arg(), matrix);
        // height and width go as CORBA longs, which are 32-bit like Java int, in that order after
        // the matrix. WindowFit goes last as a CORBA boolean.
        _request.add_in_arg().insert_long(height);
        _request.add_in_arg().insert_long(width);
        _request.add_in_arg().insert_boolean(WindowFit);
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        _request.add_in_arg().insert_string(riidORB);
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIASectionningORB:1.0",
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
