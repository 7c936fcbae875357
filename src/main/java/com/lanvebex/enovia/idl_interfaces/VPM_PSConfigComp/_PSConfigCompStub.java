/*
 * Sends compareConfigs to a remote object and turns its reply, or its declared server exception,
 * back into an ordinary Java return or throw. _ids and _deref answer the generic queries that the
 * ORB makes of the stub.
 */
package com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp;

/**
 * Client stub for PSConfigComp: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _PSConfigCompStub extends org.omg.CORBA.portable.ObjectImpl implements PSConfigComp {

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode compareConfigs(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("compareConfigs");
        // Registering the exception's type code before invoke lets the reply's user exception be
        // decoded into an Any that can be tested at the type check below.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), arg0);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
        // The holder is installed as the return value, so invoke fills _result in place and the
        // method then reads _result.value.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // invoke leaves exceptions in the request's environment instead of throwing them, so they
        // must be fetched here.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // Only the declared VPMServerException is rethrown as its own type. Any other user
            // exception becomes a CORBA UNKNOWN that carries its description.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_PSConfigComp/PSConfigComp:1.0"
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
