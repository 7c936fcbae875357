/*
 * Drives the display properties of a remote graphic object: its show mode through setShowMode and
 * getShowMode, and an RGB colour through setColor and getColor. QueryInterfaceORB reaches other
 * interfaces of the same object. The setters and the colour getter return an integer status taken
 * from the reply, while getShowMode returns the mode itself. Each method builds and invokes its
 * own request, so no state is kept between calls.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIGraphicPropertiesORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIGraphicPropertiesORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIGraphicPropertiesORB {

    public int setShowMode(CATShowModeORB showMode) {
        org.omg.CORBA.Request _request = _request("setShowMode");
        CATShowModeORBHelper.insert(_request.add_in_arg(), showMode);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public CATShowModeORB getShowMode() {
        org.omg.CORBA.Request _request = _request("getShowMode");
        // The enum result is read through CATShowModeORBHolder, which supplies the type used to
        // decode the reply.
        CATShowModeORBHolder _result = new CATShowModeORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int setColor(int red, int green, int blue) {
        org.omg.CORBA.Request _request = _request("setColor");
        // The three components go out as IDL longs in red, green, blue order; the stub checks no
        // range, so values such as 256 or -1 reach the server unchanged.
        _request.add_in_arg().insert_long(red);
        _request.add_in_arg().insert_long(green);
        _request.add_in_arg().insert_long(blue);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getColor(org.omg.CORBA.IntHolder red, org.omg.CORBA.IntHolder green, org.omg.CORBA.IntHolder blue) {
        org.omg.CORBA.Request _request = _request("getColor");
        // Each component needs its own out Any with the long type set before invoke, added in the
        // same red, green, blue order in which the server writes them.
        org.omg.CORBA.Any _red = _request.add_out_arg();
        _red.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _green = _request.add_out_arg();
        _green.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _blue = _request.add_out_arg();
        _blue.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // After invoke the three out values are copied into the caller's holders. For example, a
        // reply of 255, 128, 0 with status 0 leaves red.value at 255, green.value at 128 and
        // blue.value at 0, and the method returns 0.
        red.value = _red.extract_long();
        green.value = _green.extract_long();
        blue.value = _blue.extract_long();
        return _result.extract_long();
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
        "IDL:CATIGraphicPropertiesORB:1.0",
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
