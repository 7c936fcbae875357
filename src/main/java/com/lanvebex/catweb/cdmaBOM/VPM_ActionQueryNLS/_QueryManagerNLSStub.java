/*
 * Client-side proxy for a remote query manager. Every method builds a request named after the
 * operation, attaches holders for the return value or out parameters, calls invoke, and returns
 * what the holders then contain. No method registers a user exception or inspects the request
 * environment after invoke. Create hands back a QueryNLS reference, so queries are run by calling
 * Create here and then calling the _QueryNLSStub methods on the reference it returns. The methods
 * share no state beyond the object reference inherited from ObjectImpl.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

/**
 * Client stub for QueryManagerNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _QueryManagerNLSStub extends org.omg.CORBA.portable.ObjectImpl implements QueryManagerNLS {

    public com.lanvebex.catweb.base.util.NlsString Gnouf() {
        org.omg.CORBA.Request _request = _request("Gnouf");
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        // The holder has to be bound to the return Any before invoke, because the reply is read
        // into whatever that Any holds; after invoke, _result.value carries the decoded NlsString.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString[] GetListOfAttributes() {
        org.omg.CORBA.Request _request = _request("GetListOfAttributes");
        // The list results use the NLSStringSeqHolder from VPM_Catweb2NLS, while
        // GetListOfActionTypes below takes holders from VPM_Catweb2OrbixBaseTypesNLS.
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public void GetListOfActionTypes(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder ListOfActionTypes, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder ListOfActionSubTypes, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder ListOfActionOtherTypes) {
        org.omg.CORBA.Request _request = _request("GetListOfActionTypes");
        // The three out arguments are added in signature order: types, then subtypes, then other
        // types. The caller's own holders receive the values once invoke returns, so the caller
        // must create them and read their value fields afterwards.
        _request.add_out_arg().insert_Streamable(ListOfActionTypes);
        _request.add_out_arg().insert_Streamable(ListOfActionSubTypes);
        _request.add_out_arg().insert_Streamable(ListOfActionOtherTypes);
        _request.invoke();
    }

    public com.lanvebex.catweb.base.util.NlsString[] GetListOfActionPriorities() {
        org.omg.CORBA.Request _request = _request("GetListOfActionPriorities");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString[] GetListOfActionStatus() {
        org.omg.CORBA.Request _request = _request("GetListOfActionStatus");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString[] GetListOfActionAssociatedDataTypes() {
        org.omg.CORBA.Request _request = _request("GetListOfActionAssociatedDataTypes");
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder _result = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public QueryNLS Create() {
        org.omg.CORBA.Request _request = _request("Create");
        // The result is a remote object reference, decoded through QueryNLSHolder rather than
        // returned as a plain value.
        QueryNLSHolder _result = new QueryNLSHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_ActionQueryNLS/QueryManagerNLS:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array itself, not a copy.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
