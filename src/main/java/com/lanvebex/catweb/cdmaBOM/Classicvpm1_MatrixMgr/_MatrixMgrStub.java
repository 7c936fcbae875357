/*
 * Client stub for the remote GetMatrixFor operation: the node array goes out as one sequence
 * argument and a double array comes back through a TYP_MatHolder registered as the request's
 * return value.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr;

/**
 * Client stub for MatrixMgr: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _MatrixMgrStub extends org.omg.CORBA.portable.ObjectImpl implements MatrixMgr {

    public double[] GetMatrixFor(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode[] nodeList) {
        org.omg.CORBA.Request _request = _request("GetMatrixFor");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeSeqHelper.insert(_request.add_in_arg(), nodeList);
        // The holder fixes the result type before invoke, and the returned array is read from it
        // only after invoke has filled it.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.TYP_MatHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.TYP_MatHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:Classicvpm1_MatrixMgr/MatrixMgr:1.0"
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
