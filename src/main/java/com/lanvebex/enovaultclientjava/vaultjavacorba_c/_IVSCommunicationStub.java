/*
 * Client-side proxy for the vault server, built on the CORBA dynamic invocation interface. Each of
 * the four send methods creates a request named after itself and declares VaultException as a
 * possible user exception. It then adds the string and the blob as in arguments, binds a
 * VaultOutBufferHolder as the return slot, invokes the request and checks the environment for an
 * exception. A VaultException reply is rethrown as it is, any other user exception becomes
 * UNKNOWN, and on success the holder's decoded reply is returned.
 */
package com.lanvebex.enovaultclientjava.vaultjavacorba_c;

/**
 * Client stub for IVSCommunication: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _IVSCommunicationStub extends org.omg.CORBA.portable.ObjectImpl implements IVSCommunication {

    public VaultOutBuffer sendBuffer(String inputStr, byte[] inBlob) throws VaultException {
        org.omg.CORBA.Request _request = _request("sendBuffer");
        // Registering the exception typecode tells the ORB that a VaultException reply is expected
        // and can be decoded.
        _request.exceptions().add(VaultExceptionHelper.type());
        // Arguments are added in signature order, the string first and then the blob through
        // ListOfoctetHelper, because the server matches them by position.
        _request.add_in_arg().insert_string(inputStr);
        ListOfoctetHelper.insert(_request.add_in_arg(), inBlob);
        VaultOutBufferHolder _result = new VaultOutBufferHolder();
        // Inserting the holder as the return value lets invoke decode the reply straight into
        // _result through VaultOutBufferHolder._read.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        // A user exception reaches the client as UnknownUserException, which carries the actual
        // exception in an Any.
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // Only a typecode equal to VaultException's is extracted and rethrown with its error
            // stack; anything else becomes a CORBA UNKNOWN holding the original exception's text.
            if (_except.type().equal(VaultExceptionHelper.type()))
                throw VaultExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Same steps as sendBuffer; only the operation name sent to the server differs.
     */
    public VaultOutBuffer sendCommitBuffer(String inputStr, byte[] inBlob) throws VaultException {
        org.omg.CORBA.Request _request = _request("sendCommitBuffer");
        _request.exceptions().add(VaultExceptionHelper.type());
        _request.add_in_arg().insert_string(inputStr);
        ListOfoctetHelper.insert(_request.add_in_arg(), inBlob);
        VaultOutBufferHolder _result = new VaultOutBufferHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(VaultExceptionHelper.type()))
                throw VaultExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Same steps as sendBuffer, under the operation name sendHPBuffer.
     */
    public VaultOutBuffer sendHPBuffer(String inputStr, byte[] inBlob) throws VaultException {
        org.omg.CORBA.Request _request = _request("sendHPBuffer");
        _request.exceptions().add(VaultExceptionHelper.type());
        _request.add_in_arg().insert_string(inputStr);
        ListOfoctetHelper.insert(_request.add_in_arg(), inBlob);
        VaultOutBufferHolder _result = new VaultOutBufferHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(VaultExceptionHelper.type()))
                throw VaultExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Same steps as sendBuffer, under the operation name sendLPBuffer.
     */
    public VaultOutBuffer sendLPBuffer(String inputStr, byte[] inBlob) throws VaultException {
        org.omg.CORBA.Request _request = _request("sendLPBuffer");
        _request.exceptions().add(VaultExceptionHelper.type());
        _request.add_in_arg().insert_string(inputStr);
        ListOfoctetHelper.insert(_request.add_in_arg(), inBlob);
        VaultOutBufferHolder _result = new VaultOutBufferHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(VaultExceptionHelper.type()))
                throw VaultExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:IVSCommunication:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array, so a caller that changes it also changes what every
        // stub and every bind use.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
