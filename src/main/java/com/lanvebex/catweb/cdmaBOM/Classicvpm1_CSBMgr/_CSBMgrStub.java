/*
 * Client-side proxy for CSBMgr that sends each call through CORBA dynamic invocation. Each method
 * builds a Request named after the IDL operation and appends the in-arguments in IDL order. When
 * the operation returns a value, the method binds a Holder to the return-value Any, then invokes
 * and reads the Holder. Apart from the object reference kept by ObjectImpl, no state carries over
 * between calls.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeSeqHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;

public class _CSBMgrStub extends org.omg.CORBA.portable.ObjectImpl
        implements CSBMgr {
    public String[] GetPredefinedZones (LightNode rNode)
    {
        org.omg.CORBA.Request _req = _request("GetPredefinedZones");
        LightNodeHelper.insert(_req.add_in_arg(), rNode);
        Any _result = _req.return_value();
        StringSeqHolder _ret = new StringSeqHolder();
        // Inserting the empty holder sets the return Any's type code and lets the ORB unmarshal
        // the reply into _ret.value, so it must happen before invoke(); afterwards value holds the
        // zone names.
        _result.insert_Streamable(_ret);
        _req.invoke();
        return _ret.value;
    }
    
    public BoundingBox GetBoundingBoxForZone (LightNode rNode, String rZone)
    {
        org.omg.CORBA.Request _req = _request("GetBoundingBoxForZone");
        LightNodeHelper.insert(_req.add_in_arg(), rNode);
        // Arguments are added in IDL parameter order, node then zone; the server reads them by
        // position, so swapping these two calls would mismatch their types.
        _req.add_in_arg().insert_string(rZone);
        Any _result = _req.return_value();
        BoundingBoxHolder _ret = new BoundingBoxHolder();
        _result.insert_Streamable(_ret);
        _req.invoke();
        return _ret.value;
    }
    
    public void ApplyFilterForRoot (LightNode rNode, BoundingBox rBB, int maxDepth, double LowSize)
    {
        Request _req = _request("ApplyFilterForRoot");
        LightNodeHelper.insert(_req.add_in_arg(), rNode);
        BoundingBoxHelper.insert(_req.add_in_arg(), rBB);
        // IDL long is 32 bits and maps to Java int, so maxDepth is sent unchanged; LowSize follows
        // as an IDL double.
        _req.add_in_arg().insert_long(maxDepth);
        _req.add_in_arg().insert_double(LowSize);
        // No return value is bound, so invoke() only completes the call and nothing is read back.
        _req.invoke();
    }
    
    public Node[] GetModelsForExpand (LightNode rNode, String rZone, BoundingBox rBB, int maxDepth, double LowSize)
    {
        Request _req = _request("GetModelsForExpand");
        LightNodeHelper.insert(_req.add_in_arg(), rNode);
        _req.add_in_arg().insert_string(rZone);
        BoundingBoxHelper.insert(_req.add_in_arg(), rBB);
        _req.add_in_arg().insert_long(maxDepth);
        _req.add_in_arg().insert_double(LowSize);
        Any _result = _req.return_value();
        NodeSeqHolder _ret = new NodeSeqHolder();
        // The reply is unmarshalled as a Node sequence through NodeSeqHolder, giving the array of
        // models returned below.
        _result.insert_Streamable(_ret);
        _req.invoke();
        return _ret.value;
    }
    
    public BoundingBox GetBoundingBoxForNode (LightNode rNode)
    {
        org.omg.CORBA.Request _req = _request("GetBoundingBoxForNode");
        LightNodeHelper.insert(_req.add_in_arg(), rNode);
        Any _result = _req.return_value();
        BoundingBoxHolder _ret = new BoundingBoxHolder();
        _result.insert_Streamable(_ret);
        _req.invoke();
        return _ret.value;
    }
    
    /**
     * Repository IDs returned by _ids(); the single entry names CSBMgr itself.
     */
    public static final String[] _interfaces =
    {
        "IDL:Classicvpm1_CSBMgr/CSBMgr:1.0"
    };
    
    public String[] _ids() {
        return _interfaces;
    }
    
    public Object _deref() {
        return null;
    }
}
