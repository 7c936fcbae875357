/*
 * Client proxy for IVCTMCall. Each method names the operation and declares VaultException as its
 * only user exception. It then adds the string and the byte array as in arguments and places a
 * typed holder in the return slot, so that invoke decodes the reply into that holder. Finally it
 * runs checkException and returns the holder's value.
 */
package com.lanvebex.enovaultclientjava.vctmcalljavacorba_c;

/**
 * Client stub for IVCTMCall: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, and the result read back after invoke.
 */
public class _IVCTMCallStub extends org.omg.CORBA.portable.ObjectImpl implements IVCTMCall {

    public byte[] getUserSession(String inVaultAliasName, byte[] inSessionOId) throws VaultException {
        org.omg.CORBA.Request _request = _request("getUserSession");
        // Declaring the exception typecode lets the ORB decode a VaultException reply and report
        // it as UnknownUserException.
        _request.exceptions().add(VaultExceptionHelper.type());
        _request.add_in_arg().insert_string(inVaultAliasName);
        ListOfoctetHelper.insert(_request.add_in_arg(), inSessionOId);
        // The holder gives the return Any the ListOfoctet typecode, so invoke unmarshals the reply
        // into _result.value.
        ListOfoctetHolder _result = new ListOfoctetHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        checkException(_request);
        return _result.value;
    }

    public VaultOutBuffer sendBuffer(String inputStr, byte[] inBlob) throws VaultException {
        org.omg.CORBA.Request _request = _request("sendBuffer");
        _request.exceptions().add(VaultExceptionHelper.type());
        _request.add_in_arg().insert_string(inputStr);
        ListOfoctetHelper.insert(_request.add_in_arg(), inBlob);
        VaultOutBufferHolder _result = new VaultOutBufferHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        checkException(_request);
        return _result.value;
    }

    private static void checkException(org.omg.CORBA.Request _request) throws VaultException {
        // Only UnknownUserException is handled; any other value, including null, lets the call
        // return normally.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(VaultExceptionHelper.type()))
                throw VaultExceptionHelper.extract(_except);
            // A user exception other than VaultException is turned into a CORBA UNKNOWN system
            // exception that carries its text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:IVCTMCall:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        return _interfaces;
    }
}
