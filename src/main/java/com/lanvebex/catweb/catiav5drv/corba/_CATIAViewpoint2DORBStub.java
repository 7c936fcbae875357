/*
 * Gives remote access to a 2D viewpoint's origin and zoom, plus the name, parent, application and
 * item lookups shared with the base interface. Getters fill a caller-owned holder or typed out
 * slot and return a status. Setters send the new value as an in argument and return a status.
 * Nothing is kept locally, so a getter right after a setter still asks the server. The origin
 * travels as a CATSafeArrayORB through its holder or helper, and the zoom as an IDL double.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIAViewpoint2DORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAViewpoint2DORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAViewpoint2DORB {

    /**
     * The origin array is unmarshalled into the caller's holder during invoke. The caller reads
     * origin.value once the status comes back.
     */
    public int getOrigin(CATSafeArrayORBHolder origin) {
        org.omg.CORBA.Request _request = _request("getOrigin");
        _request.add_out_arg().insert_Streamable(origin);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int setOrigin(CATSafeArrayORB origin) {
        org.omg.CORBA.Request _request = _request("setOrigin");
        // The helper writes both the type code and the array contents into the in Any. An Any left
        // without a type could not be marshalled.
        CATSafeArrayORBHelper.insert(_request.add_in_arg(), origin);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getZoom(org.omg.CORBA.DoubleHolder zoom) {
        org.omg.CORBA.Request _request = _request("getZoom");
        // No holder is bound here, so the out slot needs an explicit tk_double type before invoke
        // for the reply to decode.
        org.omg.CORBA.Any _zoom = _request.add_out_arg();
        _zoom.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // Read only after invoke. A reply of zoom 2.5 with status 0 sets zoom.value to 2.5 and
        // returns 0.
        zoom.value = _zoom.extract_double();
        return _result.extract_long();
    }

    public int setZoom(double zoom) {
        org.omg.CORBA.Request _request = _request("setZoom");
        // insert_double sets the value and the double type in one step. Only out slots need a
        // separate type call.
        _request.add_in_arg().insert_double(zoom);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The application reference lands in app during invoke, and the int is just the status.
     */
    public int getApplication(CATIAApplicationORBHolder app) {
        org.omg.CORBA.Request _request = _request("getApplication");
        _request.add_out_arg().insert_Streamable(app);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getParent(CATBaseDispatchORBHolder parent) {
        org.omg.CORBA.Request _request = _request("getParent");
        _request.add_out_arg().insert_Streamable(parent);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getName(org.omg.CORBA.StringHolder name) {
        org.omg.CORBA.Request _request = _request("getName");
        org.omg.CORBA.Any _name = _request.add_out_arg();
        // Same out-slot pattern as getZoom, but with a string type. The extracted text replaces
        // name.value only after the reply is in.
        _name.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        name.value = _name.extract_string();
        return _result.extract_long();
    }

    public int setName(String name) {
        org.omg.CORBA.Request _request = _request("setName");
        _request.add_in_arg().insert_string(name);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    /**
     * The name is added before the holder because arguments are encoded in the order they are
     * added and must match the operation's parameter order.
     */
    public int getItem(String name, CATBaseDispatchORBHolder item) {
        org.omg.CORBA.Request _request = _request("getItem");
        _request.add_in_arg().insert_string(name);
        _request.add_out_arg().insert_Streamable(item);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int QueryInterfaceORB(String riidORB, CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        // The id string is the only in argument. The requested object comes back through ppvObjORB
        // rather than the int.
        _request.add_in_arg().insert_string(riidORB);
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIAViewpoint2DORB:1.0",
        "IDL:CATIABaseORB:1.0",
        "IDL:CATBaseDispatchORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Lists the 2D viewpoint id ahead of its bases, so is_a checks against any of the four ids
        // match this stub.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
