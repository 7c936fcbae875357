/*
 * Drives a remote clash object of the V5 driver: a selection of path elements is set, a
 * computation is run with two mode codes and a minimum distance, and the results are read back as
 * arrays of ints and floats, polylines by index, and a face-to-face distance with its line. Status
 * results come back as IDL longs, which map to Java int. QueryInterfaceORB asks the same remote
 * object for another interface by name and returns it through a holder, matching the base
 * interface listed among the repository ids. The stub keeps no state between calls.
 */
package com.lanvebex.catweb.clashV5;

/**
 * Client stub for CATIAClashORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAClashORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAClashORB {

    public int setCurrentSelection(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB[] oSelection) {
        org.omg.CORBA.Request _request = _request("setCurrentSelection");
        // The generated helper marshals the whole path element array as one in argument.
        PATHELEMENT_ARRAYHelper.insert(_request.add_in_arg(), oSelection);
        org.omg.CORBA.Any _result = _request.return_value();
        // An IDL long is 32 bits and maps to Java int, hence the int return type.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int compute(int eMode, int eBoundarySelection, float MinimumClashDistance) {
        org.omg.CORBA.Request _request = _request("compute");
        // Java ints go in as IDL longs, in the order of the remote signature: mode, boundary
        // selection, then minimum distance.
        _request.add_in_arg().insert_long(eMode);
        _request.add_in_arg().insert_long(eBoundarySelection);
        _request.add_in_arg().insert_float(MinimumClashDistance);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int[] getResult() {
        org.omg.CORBA.Request _request = _request("getResult");
        // The returned sequence is read through a holder bound before invoke.
        LONG_ARRAYHolder _result = new LONG_ARRAYHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public float[] getDistance() {
        org.omg.CORBA.Request _request = _request("getDistance");
        // Same holder pattern for the float sequence of distances.
        FLOAT_ARRAYHolder _result = new FLOAT_ARRAYHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public void remove() {
        org.omg.CORBA.Request _request = _request("remove");
        _request.invoke();
    }

    public float[] getPolyline(int index) {
        org.omg.CORBA.Request _request = _request("getPolyline");
        // The index is sent as an IDL long, unlike the short index of the older clash interface.
        _request.add_in_arg().insert_long(index);
        FLOAT_ARRAYHolder _result = new FLOAT_ARRAYHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public float getFaceDistance(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB pathFace0, com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB pathFace1, LineORBHolder oLineHolder) {
        org.omg.CORBA.Request _request = _request("getFaceDistance");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), pathFace0);
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), pathFace1);
        // The caller's line holder is bound as an out argument and filled by the reply.
        _request.add_out_arg().insert_Streamable(oLineHolder);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        _request.invoke();
        return _result.extract_float();
    }

    /**
     * The interface is named by a string id; the caller reads the returned object from ppvObjORB
     * after the call.
     */
    public int QueryInterfaceORB(String riidORB, com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        _request.add_in_arg().insert_string(riidORB);
        // The out holder is bound before invoke, so the reply writes into the caller's holder.
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        // The int result is the remote status code of the query.
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIAClashORB:1.0",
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
