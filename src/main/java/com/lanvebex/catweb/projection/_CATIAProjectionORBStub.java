/*
 * Sends CATIAProjectionORB calls over the Dynamic Invocation Interface, one new Request per call.
 * Methods returning an IDL long set only the return TypeCode and read it with extract_long; the
 * float array and object results use holders.
 */
package com.lanvebex.catweb.projection;

/**
 * Client stub for CATIAProjectionORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIAProjectionORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIAProjectionORB {

    public int setModelsToProject(com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB[] pathes) {
        org.omg.CORBA.Request _request = _request("setModelsToProject");
        // The path element array is marshalled by PATHELEM_ARRAYHelper, which also sets the
        // argument's TypeCode.
        PATHELEM_ARRAYHelper.insert(_request.add_in_arg(), pathes);
        org.omg.CORBA.Any _result = _request.return_value();
        // ORB.init() with no arguments returns the singleton ORB, used here only to get the
        // tk_long TypeCode; IDL long maps to Java int.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int computeProjection(AXISORB axisORB) {
        org.omg.CORBA.Request _request = _request("computeProjection");
        AXISORBHelper.insert(_request.add_in_arg(), axisORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public float[] getModelsProjection(int previousPointCount) {
        org.omg.CORBA.Request _request = _request("getModelsProjection");
        _request.add_in_arg().insert_long(previousPointCount);
        // The float array reply is decoded through POINTSORBHolder.
        POINTSORBHolder _result = new POINTSORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public int QueryInterfaceORB(String riidORB, com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder ppvObjORB) {
        org.omg.CORBA.Request _request = _request("QueryInterfaceORB");
        _request.add_in_arg().insert_string(riidORB);
        // An out argument: the caller's holder is bound to the request, so after invoke
        // ppvObjORB.value holds the object the server returned, and its previous value is not
        // sent.
        _request.add_out_arg().insert_Streamable(ppvObjORB);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATIAProjectionORB:1.0",
        "IDL:CATBaseUnknownORB:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Lists CATBaseUnknownORB after CATIAProjectionORB; the array is shared, not copied.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
