/*
 * Looks up a node by uuid on a remote manager and returns the NLSNode the server sends back.
 * Before invoke, the NLSoperationCancelled type code is registered so a cancellation can be
 * recognised. After invoke, an UnknownUserException left in the environment is either rethrown as
 * NLSoperationCancelled or turned into UNKNOWN.
 */
package com.lanvebex.catweb.cdmaBOM;

/**
 * Client stub for Classicvpm1_UuidMgrNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _Classicvpm1_UuidMgrNLSStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_UuidMgrNLS {

    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode getObjectByUuid(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode UuidNode) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("getObjectByUuid");
        // The type code has to be added before invoke, because the ORB uses this list to decode a
        // user-exception reply.
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        // UuidNode is the only in-argument and carries the lookup key as a LightNode.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), UuidNode);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // invoke does not throw user exceptions; they are stored in the environment, which holds
        // null after a successful call.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            // Only NLSoperationCancelled is declared, so any other user exception is wrapped in
            // UNKNOWN, using the original's text as its message.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:Classicvpm1_UuidMgrNLS:1.0"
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
