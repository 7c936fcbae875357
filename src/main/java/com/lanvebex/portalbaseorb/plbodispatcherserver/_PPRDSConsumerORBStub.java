/*
 * Lets a client call the six PPRDSConsumerORB operations on a remote object through the Dynamic
 * Invocation Interface. Each method builds a fresh Request, declares PPRDSExceptionORB as its only
 * user exception, adds the in arguments in the order the skeleton reads them, prepares the return
 * Any when there is a result, invokes, and translates any reported user exception. Token results
 * come back through holders, and the string result through a typed Any.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

/**
 * Client stub for PPRDSConsumerORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _PPRDSConsumerORBStub extends org.omg.CORBA.portable.ObjectImpl implements PPRDSConsumerORB {

    /**
     * Four in arguments in the order the skeleton's createSession branch expects: two byte arrays,
     * a string and a short.
     */
    public SessionTokenORB createSession(byte[] dispatcherTokenId, byte[] userCredentialsId, String userName, short userKeepAliveTimeout) throws PPRDSExceptionORB {
        org.omg.CORBA.Request _request = _request("createSession");
        _request.exceptions().add(PPRDSExceptionORBHelper.type());
        // ByteArrayHelper marshals the bytes in the form that the skeleton's ByteArrayHolder reads
        // back.
        ByteArrayHelper.insert(_request.add_in_arg(), dispatcherTokenId);
        ByteArrayHelper.insert(_request.add_in_arg(), userCredentialsId);
        _request.add_in_arg().insert_string(userName);
        _request.add_in_arg().insert_short(userKeepAliveTimeout);
        SessionTokenORBHolder _result = new SessionTokenORBHolder();
        // Inserting an empty holder as a Streamable sets the return TypeCode and gives the ORB a
        // target, so after invoke the session token sits in _result.value.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        // An UnknownUserException whose Any carries the PPRDSExceptionORB TypeCode is rebuilt and
        // thrown; other user exceptions become UNKNOWN with their text.
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(PPRDSExceptionORBHelper.type()))
                throw PPRDSExceptionORBHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * A void operation, so no return value is prepared, but the exception check still runs because
     * the server may report PPRDSExceptionORB.
     */
    public void deleteSession(byte[] dispatcherTokenId, byte[] sessionTokenId) throws PPRDSExceptionORB {
        org.omg.CORBA.Request _request = _request("deleteSession");
        _request.exceptions().add(PPRDSExceptionORBHelper.type());
        ByteArrayHelper.insert(_request.add_in_arg(), dispatcherTokenId);
        ByteArrayHelper.insert(_request.add_in_arg(), sessionTokenId);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(PPRDSExceptionORBHelper.type()))
                throw PPRDSExceptionORBHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Arguments are added in the order the skeleton lists its six Anys; changing one side alone
     * would hand values to the wrong parameters.
     */
    public ServerTokenORB getServerToken(byte[] dispatcherTokenId, byte[] sessionTokenId, String requiredService, String[] requiredRole, short requiredPriority, int requestTimeoutNotOneWay) throws PPRDSExceptionORB {
        org.omg.CORBA.Request _request = _request("getServerToken");
        _request.exceptions().add(PPRDSExceptionORBHelper.type());
        ByteArrayHelper.insert(_request.add_in_arg(), dispatcherTokenId);
        ByteArrayHelper.insert(_request.add_in_arg(), sessionTokenId);
        _request.add_in_arg().insert_string(requiredService);
        // The role array goes through ShellArgsORBHelper, matching ShellArgsORBHolder on the
        // server.
        ShellArgsORBHelper.insert(_request.add_in_arg(), requiredRole);
        _request.add_in_arg().insert_short(requiredPriority);
        // insert_long takes a Java int because an IDL long is 32 bits.
        _request.add_in_arg().insert_long(requestTimeoutNotOneWay);
        // The server token is read through a holder, as with createSession.
        ServerTokenORBHolder _result = new ServerTokenORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(PPRDSExceptionORBHelper.type()))
                throw PPRDSExceptionORBHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends the server token id alongside the dispatcher token; this call carries no session
     * token.
     */
    public void releaseServerToken(byte[] dispatcherTokenId, byte[] serverTokenId) throws PPRDSExceptionORB {
        org.omg.CORBA.Request _request = _request("releaseServerToken");
        _request.exceptions().add(PPRDSExceptionORBHelper.type());
        ByteArrayHelper.insert(_request.add_in_arg(), dispatcherTokenId);
        ByteArrayHelper.insert(_request.add_in_arg(), serverTokenId);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(PPRDSExceptionORBHelper.type()))
                throw PPRDSExceptionORBHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Key and ref follow the two token arrays as plain strings, in that order.
     */
    public void putRef(byte[] dispatcherTokenId, byte[] sessionTokenId, String key, String ref) throws PPRDSExceptionORB {
        org.omg.CORBA.Request _request = _request("putRef");
        _request.exceptions().add(PPRDSExceptionORBHelper.type());
        ByteArrayHelper.insert(_request.add_in_arg(), dispatcherTokenId);
        ByteArrayHelper.insert(_request.add_in_arg(), sessionTokenId);
        _request.add_in_arg().insert_string(key);
        _request.add_in_arg().insert_string(ref);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(PPRDSExceptionORBHelper.type()))
                throw PPRDSExceptionORBHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Here the result is a plain string, so the return Any is given a type instead of a holder.
     */
    public String getRef(byte[] dispatcherTokenId, byte[] sessionTokenId, String key) throws PPRDSExceptionORB {
        org.omg.CORBA.Request _request = _request("getRef");
        _request.exceptions().add(PPRDSExceptionORBHelper.type());
        ByteArrayHelper.insert(_request.add_in_arg(), dispatcherTokenId);
        ByteArrayHelper.insert(_request.add_in_arg(), sessionTokenId);
        _request.add_in_arg().insert_string(key);
        org.omg.CORBA.Any _result = _request.return_value();
        // Without this type the ORB could not unmarshal the reply into the Any, and extract_string
        // would fail.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(PPRDSExceptionORBHelper.type()))
                throw PPRDSExceptionORBHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reads the string the server placed with insert_string.
        return _result.extract_string();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:PPRDSConsumerORB:1.0"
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
