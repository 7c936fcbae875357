/*
 * Forwards three document operations to a remote data manager and returns what the server sends
 * back. getDocument and associateDocument may end in the user exception NLSoperationCancelled.
 * Each of them registers that exception's type code before invoke, then reads the request's
 * environment afterwards and rethrows the exception as the declared Java type.
 * getSaveAttributeListForDocument declares no user exception and skips both steps. Arguments are
 * added in the order of the operation signature because the server reads them by position.
 */
package com.lanvebex.catweb.cdmaBOM;

/**
 * Client stub for Classicvpm1_DataMgrNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _Classicvpm1_DataMgrNLSStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_DataMgrNLS {

    public com.lanvebex.catweb.base.util.NlsString getDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode this_obj, com.lanvebex.catweb.base.util.NlsString docContent) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("getDocument");
        // Registering the type code lets the ORB decode a cancelled reply into an
        // UnknownUserException whose Any carries the NLSoperationCancelled value.
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        // The order of the add_in_arg calls is the order on the wire: this_obj first, then
        // docContent. Swapping the two calls would put each value in the other's slot.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), this_obj);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), docContent);
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // invoke leaves the outcome in the request's environment, and exception() returns null
        // when the call succeeded.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // A matching type code identifies NLSoperationCancelled, which is extracted from the
            // Any and thrown as the checked exception. For example, a cancelled getDocument
            // reaches the caller as NLSoperationCancelled rather than as a CORBA exception.
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            // A user exception this operation does not declare is reported as the unchecked CORBA
            // UNKNOWN, carrying the original exception's text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode associateDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode this_obj, com.lanvebex.catweb.base.util.NlsString[] curDoc, com.lanvebex.catweb.base.util.NlsString product, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSContext newContext) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelled {
        org.omg.CORBA.Request _request = _request("associateDocument");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type());
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(_request.add_in_arg(), this_obj);
        // curDoc goes out as one NLSStringSeq, so the array length becomes the sequence length.
        // For example, a three-element array sends a sequence of three strings, and an empty array
        // sends an empty sequence.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHelper.insert(_request.add_in_arg(), curDoc);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), product);
        // newContext is the fourth and last in-argument, matching its position in the signature.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSContextHelper.insert(_request.add_in_arg(), newContext);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage.NLSoperationCancelledHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttribute[] getSaveAttributeListForDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSContext newContext) {
        org.omg.CORBA.Request _request = _request("getSaveAttributeListForDocument");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSContextHelper.insert(_request.add_in_arg(), newContext);
        // No user exceptions are registered for this operation and the environment is not
        // inspected, so the holder's attribute sequence is returned as it was received.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttributeSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSAttributeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:Classicvpm1_DataMgrNLS:1.0"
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
