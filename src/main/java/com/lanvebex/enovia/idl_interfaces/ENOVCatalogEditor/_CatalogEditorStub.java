/*
 * Sends the callCatalogServer operation to a remote CatalogEditor through the dynamic invocation
 * interface and turns the reply back into Java values. The two node sequences and the method name
 * go out as in arguments. The ORB fills the messages holder from the reply, and the returned node
 * sequence comes from a result holder bound before the call.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVCatalogEditor;

/**
 * Client stub for CatalogEditor: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CatalogEditorStub extends org.omg.CORBA.portable.ObjectImpl implements CatalogEditor {

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] callCatalogServer(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] parents, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] objects, String methodName, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder messages) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("callCatalogServer");
        // Registering this TypeCode before invoke lets the ORB recognise a VPMServerException in
        // the reply, so it can be rethrown below as that typed exception.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), parents);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), objects);
        _request.add_in_arg().insert_string(methodName);
        // messages is an out argument: during invoke the ORB writes the server's strings into
        // messages.value, so the caller reads them there after the method returns.
        _request.add_out_arg().insert_Streamable(messages);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // A user exception whose TypeCode is not VPMServerException is reported as CORBA
            // UNKNOWN carrying that exception's text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:ENOVCatalogEditor/CatalogEditor:1.0"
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
