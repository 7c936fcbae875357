/*
 * Gives a client five operations on a remote Browser object, each answering with CNode data. Every
 * method builds its request from the exact IDL operation name and declares VPMServerException. It
 * then adds the arguments, binds holders, invokes and blocks for the reply, and maps any error.
 * Results reach the caller in two ways: a return value read from a holder bound to the return Any,
 * and CNodeSeqHolder or NlsNodeHolder out parameters. Callers should read both after the call.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Client stub for Browser: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _BrowserStub extends org.omg.CORBA.portable.ObjectImpl implements Browser {

    public void GetConnexionData(CNodeHolder InRoot, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder OutOpened, CNodeSeqHolder MainPaths) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // The server dispatches on this string, so it must match the IDL operation name character
        // for character.
        org.omg.CORBA.Request _request = _request("GetConnexionData");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // InRoot is inout: the holder's current value is sent, and after invoke it is replaced by
        // the server's value. OutOpened and MainPaths only receive.
        _request.add_inout_arg().insert_Streamable(InRoot);
        _request.add_out_arg().insert_Streamable(OutOpened);
        _request.add_out_arg().insert_Streamable(MainPaths);
        // The method returns nothing, so the three holders are its only results.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        // Only an UnknownUserException is examined here. The declared VPMServerException is
        // unwrapped from its Any and rethrown, and any other user exception becomes UNKNOWN.
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public CNode[] GetImpactsOnList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey Root, String NatureFilter, CNodeSeqHolder MainPaths) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetImpactsOnList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), Root);
        _request.add_in_arg().insert_string(NatureFilter);
        // MainPaths is out only: its value before the call is never sent, and it is overwritten
        // from the reply.
        _request.add_out_arg().insert_Streamable(MainPaths);
        CNodeSeqHolder _result = new CNodeSeqHolder();
        // Binding the holder to the return Any before invoke is what lets _result.value hold the
        // returned sequence afterwards.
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

    public CNode[][] GetImpactedByList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey Root, String NatureFilter, CNodeSeqHolder MainPaths) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetImpactedByList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), Root);
        _request.add_in_arg().insert_string(NatureFilter);
        _request.add_out_arg().insert_Streamable(MainPaths);
        // This takes the same arguments as GetImpactsOnList, but the result is read through a
        // CNodeSeqSeqHolder, so the caller gets a two-level array.
        CNodeSeqSeqHolder _result = new CNodeSeqSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached only when no user exception was reported. The two-level array comes straight
        // from the holder.
        return _result.value;
    }

    public CNode[] GetDependencyBetween(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey BeginObject, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey EndObject, String GraphNature) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetDependencyBetween");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), BeginObject);
        // Both keys have the same Java type, so swapping these two inserts would still compile but
        // would send BeginObject and EndObject in each other's place.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), EndObject);
        _request.add_in_arg().insert_string(GraphNature);
        // This call has no out arguments, so the returned array is its only result.
        CNodeSeqHolder _result = new CNodeSeqHolder();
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

    public CNode[][] GetConnectedObjectList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey SepList, String GraphNature, CNodeSeqHolder MainPaths) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetConnectedObjectList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), SepList);
        // GraphNature is the second in argument. MainPaths, added next, is out only and takes no
        // part in what is sent.
        _request.add_in_arg().insert_string(GraphNature);
        _request.add_out_arg().insert_Streamable(MainPaths);
        // As in GetImpactedByList, the two-level result and MainPaths are both filled from the one
        // reply.
        CNodeSeqSeqHolder _result = new CNodeSeqSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // A user exception whose TypeCode differs from VPMServerException's is not decoded,
            // and the caller sees only its text inside UNKNOWN.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_ConnexionManager/Browser:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array, not a copy, so writing into it changes the ids seen by
        // every stub of this class.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
