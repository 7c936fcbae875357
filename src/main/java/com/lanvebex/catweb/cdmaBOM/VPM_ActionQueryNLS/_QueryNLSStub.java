/*
 * Client-side proxy for one remote query. Each Execute method sends a single in argument and
 * returns the reply as a two-dimensional NlsString array, read through a matrix holder. GnoufBis
 * takes no argument and returns one NlsString. No user exceptions are registered, so only the
 * contents of the holders come back to the caller.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

/**
 * Client stub for QueryNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _QueryNLSStub extends org.omg.CORBA.portable.ObjectImpl implements QueryNLS {

    public com.lanvebex.catweb.base.util.NlsString GnoufBis() {
        org.omg.CORBA.Request _request = _request("GnoufBis");
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString[][] Execute(PredicateNLS[] predicates) {
        org.omg.CORBA.Request _request = _request("Execute");
        // The whole predicates array goes in as one argument, marshalled by
        // ANDListOfPredicatesNLSHelper. The in argument must be added before invoke, since the
        // request is sent with the arguments present at that moment.
        ANDListOfPredicatesNLSHelper.insert(_request.add_in_arg(), predicates);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString[][] ExecuteAdvancedQuery(AssociatedDataInfo associatedDataInfo) {
        org.omg.CORBA.Request _request = _request("ExecuteAdvancedQuery");
        // Same pattern as Execute, but the single argument is an AssociatedDataInfo value.
        AssociatedDataInfoHelper.insert(_request.add_in_arg(), associatedDataInfo);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_ActionQueryNLS/QueryNLS:1.0"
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
