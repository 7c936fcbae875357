/*
 * Client-side proxy for the NlsString form of the context manager: it offers the same operations
 * as ContextManager, but every string argument and result is an NlsString. Arguments are
 * marshalled with NlsStringHelper. Sequences come back through NLSStringSeqHolder and single
 * values through NlsStringHolder, so no typed-Any extraction is needed. Every operation except
 * getErrorMessage registers NLSinvalidEnvironment before invoke and rethrows it afterwards when
 * the reply carries it; any other user exception becomes CORBA UNKNOWN.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS;

/**
 * Client stub for ContextManagerNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ContextManagerNLSStub extends org.omg.CORBA.portable.ObjectImpl implements ContextManagerNLS {

    public com.lanvebex.catweb.base.util.NlsString[] getDatabaseList() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment {
        // The operation name string must match the IDL operation exactly, since the server
        // dispatches on it.
        org.omg.CORBA.Request _request = _request("getDatabaseList");
        // The NLSinvalidEnvironment TypeCode is registered before invoke so the ORB can decode
        // that exception if the server raises it.
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type());
        // The holder bound to the return Any receives the decoded NlsString array when invoke
        // returns.
        NLSStringSeqHolder _result = new NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // A user exception is left in the request environment as an UnknownUserException whose
        // except field holds the exception as an Any.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // The TypeCode of the Any must equal NLSinvalidEnvironment's exactly; the helper then
            // extracts it and the stub throws it as the declared checked exception.
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.extract(_except);
            // Any other user exception loses its type and is rethrown as UNKNOWN with the original
            // text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString getLastDatabase() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment {
        org.omg.CORBA.Request _request = _request("getLastDatabase");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type());
        // Unlike the plain ContextManager stub, a single result uses NlsStringHolder rather than a
        // tk_string Any, since an NlsString is not a primitive type.
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        // Binding before invoke is required; a holder bound afterwards would not receive the
        // reply.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Read only after the exception check; when NLSinvalidEnvironment is thrown, this line is
        // never reached.
        return _result.value;
    }

    /**
     * Takes one NlsString and returns an NlsString array; the argument is passed to
     * NlsStringHelper unchanged.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getProjectList(com.lanvebex.catweb.base.util.NlsString database) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment {
        org.omg.CORBA.Request _request = _request("getProjectList");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type());
        // The database goes in through NlsStringHelper.insert as the request's single in argument,
        // which must be added before invoke.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), database);
        NLSStringSeqHolder _result = new NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Returns the sequence received in the holder, after the same exception mapping as
        // getDatabaseList.
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString getLastProject() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment {
        org.omg.CORBA.Request _request = _request("getLastProject");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type());
        // Same holder-based single-value pattern as getLastDatabase.
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Takes the project as an NlsString and returns an NlsString array, with the same exception
     * contract as the other list calls.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getEnvironmentList(com.lanvebex.catweb.base.util.NlsString project) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment {
        org.omg.CORBA.Request _request = _request("getEnvironmentList");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type());
        // The project NlsString is the only in argument.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), project);
        NLSStringSeqHolder _result = new NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // As in the other list calls, value is returned only when the environment held no
        // UnknownUserException.
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString getLastEnvironment() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment {
        org.omg.CORBA.Request _request = _request("getLastEnvironment");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type());
        // Same single-value pattern; the environment value lands in the holder's value field.
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.extract(_except);
            // Same fallback as the other calls: any user exception other than
            // NLSinvalidEnvironment becomes UNKNOWN.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString[] getObjectList(com.lanvebex.catweb.base.util.NlsString environment) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment {
        org.omg.CORBA.Request _request = _request("getObjectList");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type());
        // The environment NlsString is marshalled as the single in argument before invoke.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), environment);
        NLSStringSeqHolder _result = new NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Returns the received sequence once the exception check has passed.
        return _result.value;
    }

    public com.lanvebex.catweb.base.util.NlsString getLastObject() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment {
        org.omg.CORBA.Request _request = _request("getLastObject");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type());
        // Last of the getLast operations; it uses the same holder and exception mapping as the
        // others.
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * getErrorMessage registers no user exception and skips the environment check, returning
     * whatever the holder received.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getErrorMessage() {
        org.omg.CORBA.Request _request = _request("getErrorMessage");
        NLSStringSeqHolder _result = new NLSStringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Catweb2NLS/ContextManagerNLS:1.0"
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
