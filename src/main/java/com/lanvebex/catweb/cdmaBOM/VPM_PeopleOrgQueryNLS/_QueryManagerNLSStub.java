/*
 * Client proxy for the remote QueryManagerNLS object. Its single operation sends create and
 * returns the QueryNLS reference decoded from the reply.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS;

/**
 * Client stub for QueryManagerNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _QueryManagerNLSStub extends org.omg.CORBA.portable.ObjectImpl implements QueryManagerNLS {

    public QueryNLS create() throws com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException {
        org.omg.CORBA.Request _request = _request("create");
        // Registering the TypeCode declares NLSVPMServerException as a user exception this call
        // may return, so a reply that carries it shows up in env() as an UnknownUserException.
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type());
        QueryNLSHolder _result = new QueryNLSHolder();
        // The empty holder goes into the return Any before invoke so the reply is decoded into it;
        // its value is read after the call.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerExceptionHelper.extract(_except);
            // Any other user exception is rethrown as the unchecked system exception UNKNOWN,
            // which carries the original's text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_PeopleOrgQueryNLS/QueryManagerNLS:1.0"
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
