/*
 * Forwards six server operations over CORBA's dynamic invocation interface, one method per
 * operation. Each method runs the same sequence on an org.omg.CORBA.Request: declare the one user
 * exception it may raise, add the in arguments in signature order, register the messages holder as
 * an out argument, register a holder for the return value, invoke, then inspect the environment. A
 * VPMServerException from the server is rethrown as itself and any other user exception as CORBA
 * UNKNOWN. Otherwise the value left in the result holder is returned, while the caller's
 * StringSeqHolder has been filled in place.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVAspectServer;

/**
 * Client stub for AspectServer: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _AspectServerStub extends org.omg.CORBA.portable.ObjectImpl implements AspectServer {

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode queryAspect(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode ancestors, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode filters, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // _request, inherited from ObjectImpl, creates a request bound to this object reference.
        // The string is the operation name the server dispatches on, so it must match the
        // interface exactly.
        org.omg.CORBA.Request _request = _request("queryAspect");
        // Registering the exception's type code lets the ORB recognise it in the reply and report
        // it as an UnknownUserException holding an Any.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // The helper marshals the node into a new in argument. Arguments travel in the order they
        // are added, so ancestors must come before filters.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), ancestors);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), filters);
        // The holder itself is passed as the Streamable, so the returned string sequence lands in
        // the caller's object; the caller reads messages.value afterwards.
        _request.add_out_arg().insert_Streamable(messages);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
        // A fresh holder receives the return value during invoke; _result.value is read only after
        // the exception check.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // After invoke, an exception is recorded in the request's environment rather than thrown,
        // so it must be checked here. With none recorded, the instanceof test fails and the result
        // is returned.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // The Any's type code is compared with the declared one. On a match, extract rebuilds
            // a VPMServerException, which reaches the caller as a checked exception.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // A user exception of any other type has no declared Java form here, so it is wrapped
            // in the UNKNOWN system exception carrying the original text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode getCount(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode ancestors, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode filters, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // The layout is the same as queryAspect under another operation name: ancestors first,
        // filters second, then messages as the out argument.
        org.omg.CORBA.Request _request = _request("getCount");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), ancestors);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), filters);
        _request.add_out_arg().insert_Streamable(messages);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Here the two in arguments are configurationUser followed by configurationSystem, and the
     * server receives them in that order.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode getConfigurationDefinition(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode configurationUser, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode configurationSystem, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getConfigurationDefinition");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), configurationUser);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), configurationSystem);
        _request.add_out_arg().insert_Streamable(messages);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Only one in argument is sent, so the request carries filters followed by the messages out
     * argument.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode fetchMore(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode filters, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("fetchMore");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), filters);
        _request.add_out_arg().insert_Streamable(messages);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * No arguments and no messages holder: the request holds only the operation name, the declared
     * exception and the return holder.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode disconnect() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("disconnect");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * The argument layout and the error handling are the same as for queryAspect; only the
     * operation name differs.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode doMethodCall(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode ancestors, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode filters, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("doMethodCall");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), ancestors);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), filters);
        _request.add_out_arg().insert_Streamable(messages);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:ENOVAspectServer/AspectServer:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // The shared static array is returned as is, not copied, so every stub of this class
        // reports the same single repository id.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
