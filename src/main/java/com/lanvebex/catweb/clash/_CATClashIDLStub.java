/*
 * Drives a remote clash computation: pick paths are added, a computation runs on two indexes with
 * a tolerance, and the interferences, polylines, distance and HTML report are read back, with
 * remove as the last operation. The stub keeps no state of its own between calls, so all
 * computation state lives in the remote object. Each method is one synchronous round trip.
 */
package com.lanvebex.catweb.clash;

/**
 * Client stub for CATClashIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATClashIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATClashIDL {

    public void addPickPath(byte[] path, com.lanvebex.catweb.catlet.model.PickedData[] pdata) {
        org.omg.CORBA.Request _request = _request("addPickPath");
        // The path bytes go first and the picked data second, matching the remote signature;
        // swapping them would send the arguments in the wrong slots.
        com.lanvebex.catweb.catiav5drv.corba.ByteArrayORBHelper.insert(_request.add_in_arg(), path);
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), pdata);
        _request.invoke();
    }

    public void compute(short index1, short index2, float tolerance) {
        org.omg.CORBA.Request _request = _request("compute");
        // Arguments are typed and ordered as the remote signature: two IDL shorts, then a float.
        _request.add_in_arg().insert_short(index1);
        _request.add_in_arg().insert_short(index2);
        _request.add_in_arg().insert_float(tolerance);
        _request.invoke();
    }

    public short[] getResult() {
        org.omg.CORBA.Request _request = _request("getResult");
        InterferenceHolder _result = new InterferenceHolder();
        // The result is read through a holder bound before invoke.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public float[] getPolyline(short i) {
        org.omg.CORBA.Request _request = _request("getPolyline");
        // The index travels as an IDL short, matching the Java short parameter.
        _request.add_in_arg().insert_short(i);
        PolylineHolder _result = new PolylineHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public float getDistance() {
        org.omg.CORBA.Request _request = _request("getDistance");
        org.omg.CORBA.Any _result = _request.return_value();
        // A primitive result needs its type code set on the Any before invoke, so that
        // extract_float can read the reply afterwards.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        _request.invoke();
        return _result.extract_float();
    }

    public String getHtmlResult() {
        org.omg.CORBA.Request _request = _request("getHtmlResult");
        org.omg.CORBA.Any _result = _request.return_value();
        // The string type code makes the reply readable with extract_string.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        return _result.extract_string();
    }

    public void remove() {
        org.omg.CORBA.Request _request = _request("remove");
        // Sends no arguments and reads no result.
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATClashIDL:1.0"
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
