/*
 * Implements CSBMgrNLS on the client side by turning each call into a dynamic invocation on the
 * remote object this stub refers to. Each method builds a Request named after the operation and
 * appends the in arguments in the interface's parameter order. It then registers a holder for the
 * result, invokes synchronously and returns the holder's value. No state is kept between calls, so
 * the methods can be called in any order.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS;

/**
 * Client stub for CSBMgrNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CSBMgrNLSStub extends org.omg.CORBA.portable.ObjectImpl implements CSBMgrNLS {

    public com.lanvebex.catweb.base.util.NlsString[] GetPredefinedZones(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode rNode) {
        // The operation name must match the server's operation exactly, since this string alone
        // selects the remote method.
        org.omg.CORBA.Request _request = _request("GetPredefinedZones");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), rNode);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        // Putting an empty holder into the return value tells the request the expected result
        // type; the decoded zone array lands in _result.value only once invoke returns.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public BoundingBox GetBoundingBoxForZone(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode rNode, com.lanvebex.catweb.base.util.NlsString rZone) {
        org.omg.CORBA.Request _request = _request("GetBoundingBoxForZone");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), rNode);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), rZone);
        BoundingBoxHolder _result = new BoundingBoxHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public void ApplyFilterForRoot(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode rNode, BoundingBox rBB, int maxDepth, double LowSize) {
        org.omg.CORBA.Request _request = _request("ApplyFilterForRoot");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), rNode);
        BoundingBoxHelper.insert(_request.add_in_arg(), rBB);
        // A Java int goes over the wire as an IDL long, a 32-bit integer, so any int value for
        // maxDepth is sent unchanged.
        _request.add_in_arg().insert_long(maxDepth);
        _request.add_in_arg().insert_double(LowSize);
        // No return value is registered, as the operation returns nothing; the call still blocks
        // until the server replies.
        _request.invoke();
    }

    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode[] GetModelsForExpand(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode rNode, com.lanvebex.catweb.base.util.NlsString rZone, BoundingBox rBB, int maxDepth, double LowSize) {
        org.omg.CORBA.Request _request = _request("GetModelsForExpand");
        // Five in arguments are appended in signature order; swapping any two would hand values to
        // the wrong server parameters.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), rNode);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), rZone);
        BoundingBoxHelper.insert(_request.add_in_arg(), rBB);
        _request.add_in_arg().insert_long(maxDepth);
        _request.add_in_arg().insert_double(LowSize);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public BoundingBox GetBoundingBoxForNode(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode rNode) {
        org.omg.CORBA.Request _request = _request("GetBoundingBoxForNode");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), rNode);
        BoundingBoxHolder _result = new BoundingBoxHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:Classicvpm1_CSBMgrNLS/CSBMgrNLS:1.0"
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
