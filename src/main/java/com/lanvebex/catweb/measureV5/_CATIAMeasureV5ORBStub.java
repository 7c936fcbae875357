/*
 * Client calls to a remote measure service. The two distance queries, between two measurable path
 * elements or between one element and a point, each return a DISTANCE struct read back through a
 * holder bound to the return value. QueryInterfaceORB asks the remote object for another interface
 * by its id string, returning a long status and the interface reference through the caller's out
 * holder. _ids lists this interface and CATBaseUnknownORB.
 */
package com.lanvebex.catweb.measureV5;

/**
 * Client stub for CATIAMeasureV5ORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAMeasureV5ORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAMeasureV5ORB {

    public DISTANCE GetMinimumDistanceBetweenMeasurables(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB iFirstMeasurable, com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB iSecondMeasurable) {
        org.omg.CORBA.Request _request = _request("GetMinimumDistanceBetweenMeasurables");
        // Both path elements are written by their helper in signature order, first then second,
        // which is the order the server reads them back.
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), iFirstMeasurable);
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), iSecondMeasurable);
        DISTANCEHolder _result = new DISTANCEHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public DISTANCE GetMinimumDistanceBetweenMeasurableAndPoint(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB iMeasurable, MATHPOINT iPoint) {
        org.omg.CORBA.Request _request = _request("GetMinimumDistanceBetweenMeasurableAndPoint");
        com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper.insert(_request.add_in_arg(), iMeasurable);
        // The point is sent as a struct through its helper, after the measurable.
        MATHPOINTHelper.insert(_request.add_in_arg(), iPoint);
        DISTANCEHolder _result = new DISTANCEHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int QueryInterfaceORB(String riidORB, com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        _request.add_in_arg().insert_string(riidORB);
        // The caller's holder is bound as the out argument, so it receives the interface reference
        // after invoke.
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        // tk_long is the 32-bit CORBA integer, matching the Java int return value.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIAMeasureV5ORB:1.0",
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
