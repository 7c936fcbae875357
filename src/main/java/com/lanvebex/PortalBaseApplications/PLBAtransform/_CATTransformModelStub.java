/*
 * Client-side proxy for a remote transform model; each operation builds, invokes and reads back
 * one dynamic request. transform maps a string and a string list to a string, runAsyncBatch maps a
 * request structure to a context, and getReply maps a context to a result. A context returned by
 * runAsyncBatch is therefore the kind of value getReply takes.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

/**
 * Client stub for CATTransformModel: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CATTransformModelStub extends org.omg.CORBA.portable.ObjectImpl implements CATTransformModel {

    public String transform(String request, String[] parms) {
        org.omg.CORBA.Request _request = _request("transform");
        _request.add_in_arg().insert_string(request);
        // Arguments go in signature order, string first and list second; swapping these lines
        // would marshal them into the wrong parameters.
        STRINGLISTHelper.insert(_request.add_in_arg(), parms);
        org.omg.CORBA.Any _result = _request.return_value();
        // A return slot taken from the request has no type until one is set, so the string type
        // code is set before invoke. The ORB from ORB.init() serves only to fetch that type code.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        return _result.extract_string();
    }

    public CATTransformContext runAsyncBatch(CATTransformRequest rq) {
        org.omg.CORBA.Request _request = _request("runAsyncBatch");
        CATTransformRequestHelper.insert(_request.add_in_arg(), rq);
        CATTransformContextHolder _result = new CATTransformContextHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public CATTransformResult getReply(CATTransformContext ctx) {
        org.omg.CORBA.Request _request = _request("getReply");
        CATTransformContextHelper.insert(_request.add_in_arg(), ctx);
        CATTransformResultHolder _result = new CATTransformResultHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:CATTransformModel:1.0"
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
