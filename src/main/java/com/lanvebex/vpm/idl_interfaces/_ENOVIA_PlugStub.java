/*
 * Gives a client typed calls on a remote plug object, and each call is built as a dynamic request
 * by operation name. In arguments are marshalled in parameter order. Out arguments and non-string
 * results are bound to holders, while string results are typed directly on the return Any. After
 * invoke, each operation checks the request's environment for a user exception. It rethrows the
 * one declared plug exception and turns any other user exception into CORBA UNKNOWN. The only
 * state is the object reference held by ObjectImpl, so each method stands alone and the stub
 * enforces no call order.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
 * Client stub for ENOVIA_Plug: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ENOVIA_PlugStub extends org.omg.CORBA.portable.ObjectImpl implements ENOVIA_Plug {

    public String updateFromMsg(byte[] message) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("updateFromMsg");
        // Registering the plug exception's type code lets the runtime recognize that exception in
        // a reply. Every operation on this interface registers the same one, before any arguments
        // are added.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        // The message bytes are marshalled as one octet sequence through its helper. It is the
        // only in argument, matching the single parameter.
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), message);
        org.omg.CORBA.Any _result = _request.return_value();
        // A string result has no holder here, so the return Any is given the primitive string type
        // code before invoke. This lets the reply be unmarshalled into it and read back with
        // extract_string.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        // A user exception from the server is stored in the request's environment, not thrown by
        // invoke, so the environment must be read after the call.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // The carried Any is matched by type code. A match is extracted and thrown as the
            // typed plug exception, so callers can catch that exception directly.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            // A user exception whose type was not registered above reaches the caller as CORBA
            // UNKNOWN, keeping only the original exception's text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // This is reached only when no user exception was reported, and the string was
        // unmarshalled during invoke.
        return _result.extract_string();
    }

    public void updateFromXNode(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] nodes, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] relatedNodes) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("updateFromXNode");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        // Both node arrays use the same sequence helper, and their insertion order is the
        // parameter order. Swapping these two lines would swap nodes and relatedNodes on the
        // server.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), nodes);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), relatedNodes);
        // No return value is set up because the operation returns nothing. Success is simply the
        // absence of a user exception afterwards.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public byte[] generateMsg(PlugParameters parameters) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("generateMsg");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        // parameters is marshalled into the in argument here, so later changes to the caller's
        // object do not reach this request.
        PlugParametersHelper.insert(_request.add_in_arg(), parameters);
        // The byte result comes back as an octet sequence through a holder, and the array is read
        // from _result.value after the exception check.
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public void retrieveNodes(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder nodes, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder relatedNodes) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("retrieveNodes");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        // Out arguments are bound to the caller's own holders, and nothing is sent for them. The
        // server's values are unmarshalled straight into these holders, so the caller reads
        // nodes.value and relatedNodes.value after the method returns.
        _request.add_out_arg().insert_Streamable(nodes);
        _request.add_out_arg().insert_Streamable(relatedNodes);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Takes no arguments. Like updateFromMsg, it types the return Any as a string before invoke
     * and reads it with extract_string.
     */
    public String retrievePath() throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("retrievePath");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_string();
    }

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] doAction(String action) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("doAction");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        // The action name is a plain string, so it is inserted directly into the in argument with
        // no helper.
        _request.add_in_arg().insert_string(action);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
        // The returned node sequence is unmarshalled into this holder during invoke and returned
        // as an array only when no user exception was reported.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public void getStatus(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder nodes, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder names, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder values) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("getStatus");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        // Three caller holders are bound as out arguments in the order nodes, names, values. This
        // order must match the operation's parameters, or the values would land in the wrong
        // holders.
        _request.add_out_arg().insert_Streamable(nodes);
        _request.add_out_arg().insert_Streamable(names);
        _request.add_out_arg().insert_Streamable(values);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public PlugDocInfo getDocInfo(PlugObjectId objectId) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("getDocInfo");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        // The object id is marshalled through its helper as the only in argument. The doc info
        // comes back in a fresh holder, not in anything the caller passed.
        PlugObjectIdHelper.insert(_request.add_in_arg(), objectId);
        PlugDocInfoHolder _result = new PlugDocInfoHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public PlugDocInfo putDocInfo(PlugObjectId objectId, PlugDocInfo docInfo) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("putDocInfo");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        PlugObjectIdHelper.insert(_request.add_in_arg(), objectId);
        // Object id first, then doc info, following the parameter order.
        PlugDocInfoHelper.insert(_request.add_in_arg(), docInfo);
        // The returned doc info lands in a new holder, and this code never writes to the docInfo
        // that was passed in. Callers who want the server's version must use the return value.
        PlugDocInfoHolder _result = new PlugDocInfoHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public PlugParameters doActionOnObject(PlugObjectId objectId, PlugParameters parameters) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("doActionOnObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        // Same shape as putDocInfo: the object id and then the parameters go in as in arguments,
        // and a separate parameters value is returned through a holder.
        PlugObjectIdHelper.insert(_request.add_in_arg(), objectId);
        PlugParametersHelper.insert(_request.add_in_arg(), parameters);
        PlugParametersHolder _result = new PlugParametersHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // The returned parameters are a new value unmarshalled from the reply, separate from the
        // parameters argument.
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:ENOVIA_Plug:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Only one repository id is listed, so this stub reports no base interface.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
