/*
 * Asks a remote measurer for the distance between two picked elements, measured on the model or on
 * faces. Both measure calls send the pick path and two sets of picked data, return the distance as
 * a float, and fill the caller's segment holder through an out argument. The stub keeps no state
 * between calls, and remove is sent like any other operation.
 */
package com.lanvebex.catweb.clash;

/**
 * Client stub for CATMeasurerIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATMeasurerIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATMeasurerIDL {

    /**
     * The caller must pass a holder; after the call its value holds the segment the server
     * returned.
     */
    public float getModelDistance(byte[] pickpath, com.lanvebex.catweb.catlet.model.PickedData[] firstPdata, com.lanvebex.catweb.catlet.model.PickedData[] secondPdata, SegmentHolder segmentHolder) {
        org.omg.CORBA.Request _request = _request("getModelDistance");
        // In arguments follow the remote signature order: pick path, then the first and then the
        // second picked data.
        com.lanvebex.catweb.catiav5drv.corba.ByteArrayORBHelper.insert(_request.add_in_arg(), pickpath);
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), firstPdata);
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), secondPdata);
        // The holder is bound as an out argument before invoke, so the reply writes into the
        // caller's own holder.
        _request.add_out_arg().insert_Streamable(segmentHolder);
        org.omg.CORBA.Any _result = _request.return_value();
        // The float type code is set before invoke so that extract_float can read the returned
        // distance.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        _request.invoke();
        return _result.extract_float();
    }

    /**
     * Same request shape as getModelDistance under another operation name.
     */
    public float getFaceDistance(byte[] pickpath, com.lanvebex.catweb.catlet.model.PickedData[] firstPdata, com.lanvebex.catweb.catlet.model.PickedData[] secondPdata, SegmentHolder segmentHolder) {
        org.omg.CORBA.Request _request = _request("getFaceDistance");
        com.lanvebex.catweb.catiav5drv.corba.ByteArrayORBHelper.insert(_request.add_in_arg(), pickpath);
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), firstPdata);
        com.lanvebex.catweb.catlet.model.PickPathHelper.insert(_request.add_in_arg(), secondPdata);
        _request.add_out_arg().insert_Streamable(segmentHolder);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float));
        _request.invoke();
        return _result.extract_float();
    }

    /**
     * Sends no arguments and reads no result.
     */
    public void remove() {
        org.omg.CORBA.Request _request = _request("remove");
        _request.invoke();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATMeasurerIDL:1.0"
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
