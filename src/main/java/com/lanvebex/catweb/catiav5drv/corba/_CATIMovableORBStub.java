/*
 * Sets and reads the absolute position of a remote object as a float array, with QueryInterfaceORB
 * for reaching other interfaces of the same object. setAbsPosition sends the array encoded by
 * MatrixORBHelper. getAbsPosition asks the server to fill a MatrixORBHolder that the caller
 * supplies. Both return an integer status.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * Client stub for CATIMovableORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATIMovableORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATIMovableORB {

    public int setAbsPosition(float[] position) {
        org.omg.CORBA.Request _request = _request("setAbsPosition");
        // The float array is encoded by MatrixORBHelper, so its wire shape follows that helper's
        // type rather than the Java array alone.
        MatrixORBHelper.insert(_request.add_in_arg(), position);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
        return _result.extract_long();
    }

    public int getAbsPosition(MatrixORBHolder matrix) {
        org.omg.CORBA.Request _request = _request("getAbsPosition");
        // The position is not returned directly. The caller's holder is bound as the out slot and
        // holds the matrix once invoke returns, alongside the status result.
        _request.add_out_arg().insert_Streamable(matrix);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        _request.invoke();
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
        "IDL:CATIMovableORB:1.0",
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
