/*
 * Client-side proxy for a remote context manager. The list operations each take one string
 * (database, project or environment) and return a string array; the getLast operations take
 * nothing and return one string. Every operation except getErrorMessage registers
 * invalidEnvironment before invoke. After invoke, a reply carrying that exception is turned into a
 * thrown invalidEnvironment, while any other user exception becomes CORBA UNKNOWN. Sequence
 * results come back through StringSeqHolder and single strings through a typed return Any.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

/**
 * Client stub for ContextManager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ContextManagerStub extends org.omg.CORBA.portable.ObjectImpl implements ContextManager {

    public String[] getDatabaseList() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment {
        // The operation name must match the IDL operation exactly, since the server dispatches the
        // request by that string.
        org.omg.CORBA.Request _request = _request("getDatabaseList");
        // Registering the TypeCode before invoke tells the ORB which user exception this operation
        // may raise, so it can decode the exception's body into an Any.
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type());
        StringSeqHolder _result = new StringSeqHolder();
        // The StringSeqHolder is bound to the return Any so the decoded sequence lands in
        // _result.value.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // After invoke, a user exception is not thrown by the ORB but left in the request
        // environment, wrapped in an UnknownUserException.
        java.lang.Exception _exception = _request.env().exception();
        // Only UnknownUserException is examined here; the user exception itself arrives as its
        // except Any.
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // Compares the TypeCode of the wrapped Any with invalidEnvironment's; on a match the
            // exception is rebuilt from the Any and thrown as the checked type.
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.extract(_except);
            // A user exception of any other type is reported as CORBA UNKNOWN, carrying the
            // original exception's text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached when the environment holds no UnknownUserException.
        return _result.value;
    }

    public String getLastDatabase() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment {
        org.omg.CORBA.Request _request = _request("getLastDatabase");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type());
        // String results use the return Any directly instead of a holder. Its TypeCode must be set
        // to tk_string before invoke so the reply is decoded as a string.
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // extract_string reads the string the ORB stored in the return Any, and throws
        // BAD_OPERATION if the Any does not hold a string.
        return _result.extract_string();
    }

    public String[] getProjectList(String database) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment {
        org.omg.CORBA.Request _request = _request("getProjectList");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type());
        // The database name is the only in argument and must be added before invoke.
        _request.add_in_arg().insert_string(database);
        StringSeqHolder _result = new StringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // The exception handling and the return follow the same steps as in getDatabaseList.
        return _result.value;
    }

    public String getLastProject() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment {
        org.omg.CORBA.Request _request = _request("getLastProject");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type());
        org.omg.CORBA.Any _result = _request.return_value();
        // Same typed-Any pattern as getLastDatabase, here for the project string.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_string();
    }

    public String[] getEnvironmentList(String project) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment {
        org.omg.CORBA.Request _request = _request("getEnvironmentList");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type());
        // The project string is passed as the single in argument.
        _request.add_in_arg().insert_string(project);
        StringSeqHolder _result = new StringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // The environment list goes through the same exception mapping; only invalidEnvironment
        // survives as a checked exception.
        return _result.value;
    }

    public String getLastEnvironment() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment {
        org.omg.CORBA.Request _request = _request("getLastEnvironment");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type());
        org.omg.CORBA.Any _result = _request.return_value();
        // As in the other getLast calls, the tk_string TypeCode comes from the singleton ORB
        // returned by ORB.init() with no arguments.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_string();
    }

    public String[] getObjectList(String environment) throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment {
        org.omg.CORBA.Request _request = _request("getObjectList");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type());
        // The environment string is the single in argument, and the returned sequence comes back
        // through StringSeqHolder as in the other list calls.
        _request.add_in_arg().insert_string(environment);
        StringSeqHolder _result = new StringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public String getLastObject() throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironment {
        org.omg.CORBA.Request _request = _request("getLastObject");
        _request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type());
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.type()))
                throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManagerPackage.invalidEnvironmentHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Returns the string read from the typed return Any, after the same exception mapping as
        // the other getLast calls.
        return _result.extract_string();
    }

    /**
     * getErrorMessage registers no user exception and skips the environment check, so it returns
     * whatever the holder received.
     */
    public String[] getErrorMessage() {
        org.omg.CORBA.Request _request = _request("getErrorMessage");
        StringSeqHolder _result = new StringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Catweb2/ContextManager:1.0"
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
