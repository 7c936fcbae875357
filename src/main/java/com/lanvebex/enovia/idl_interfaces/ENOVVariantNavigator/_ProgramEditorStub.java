/*
 * Turns each ProgramEditor call into a named dynamic request on the remote object and turns the
 * reply back into a Java value. Every method follows the same fixed order: create the request by
 * operation name, register the VPMServerException TypeCode, marshal the node or node sequence,
 * bind an NlsXNodeSeqHolder as the return slot, invoke, then inspect the request's environment.
 * The methods share no state besides the object reference held by ObjectImpl, so calls do not
 * depend on one another. A declared server failure reaches the caller as VPMServerException, and
 * any other user exception is reported as UNKNOWN.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * Client stub for ProgramEditor: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ProgramEditorStub extends org.omg.CORBA.portable.ObjectImpl implements ProgramEditor {

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getProgramList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode aspectRoot) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // The string must match the IDL operation name exactly, because the server dispatches by
        // this name; a misspelt name comes back as a BAD_OPERATION system exception.
        org.omg.CORBA.Request _request = _request("getProgramList");
        // Registering the exception's TypeCode before invoke lets the ORB recognise a
        // VPMServerException reply and hand it over, wrapped in an Any, through
        // UnknownUserException.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // The single node is the only in argument; adding or reordering in arguments would break
        // the match with the server's parameter list, which is read by position.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), aspectRoot);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
        // Binding the holder into the result Any means the reply's node sequence is read straight
        // into _result.value when invoke returns.
        _request.return_value().insert_Streamable(_result);
        // invoke blocks until the reply arrives; a user exception is not thrown from here but left
        // in the request's environment for the check below.
        _request.invoke();
        // Only an UnknownUserException is examined below; when the environment holds none, the
        // method goes on to return the holder's value.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // TypeCode equality, not the Java class, decides whether the wrapped exception is the
            // declared one that can be extracted and rethrown typed.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // Any other user exception has no Java class known to this stub, so only its text
            // survives, inside an UNKNOWN system exception.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // The node sequence comes back as a Java array with as many elements as the server sent.
        return _result.value;
    }

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getMEChildren(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode attribute) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Same request steps as getProgramList, with one node in and a node sequence out, under
        // the name getMEChildren.
        org.omg.CORBA.Request _request = _request("getMEChildren");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // The attribute node is written with the single-node helper, so the server must expect one
        // node here, not a sequence.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), attribute);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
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

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] createMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // From here on, several operations send the whole attributes array as one sequence
        // argument.
        org.omg.CORBA.Request _request = _request("createMEObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // NlsXNodeSeqHelper writes the array as a single sequence, so its length travels with it
        // and an empty array arrives as an empty sequence.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), attributes);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        // The reply is decoded into _result only when invoke returns normally.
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

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifyMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Same sequence-in, sequence-out shape as createMEObject; only the operation name differs.
        org.omg.CORBA.Request _request = _request("modifyMEObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // The array is marshalled as it is at call time; later changes by the caller do not affect
        // the request already sent.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), attributes);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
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

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] deleteMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Same shape as createMEObject, sent under the name deleteMEObject.
        org.omg.CORBA.Request _request = _request("deleteMEObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), attributes);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // Here too an unrecognised user exception becomes UNKNOWN, so callers see either
            // VPMServerException or a system exception.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attachMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Same sequence-in, sequence-out steps as createMEObject, under attachMEObject.
        org.omg.CORBA.Request _request = _request("attachMEObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), attributes);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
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

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] detachMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Same shape as attachMEObject, under detachMEObject.
        org.omg.CORBA.Request _request = _request("detachMEObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), attributes);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // As in every method here, the exception text is the only detail an unrecognised user
            // exception keeps.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getMEProducts(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode aspectRoot) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Takes one node like getProgramList and sends it under getMEProducts.
        org.omg.CORBA.Request _request = _request("getMEProducts");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // Marshalled with the single-node helper, matching a one-node in parameter on the server.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), aspectRoot);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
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

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] saveMEObject() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // saveMEObject sends no arguments, so the in-argument step is left out and the request
        // carries only its name.
        org.omg.CORBA.Request _request = _request("saveMEObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // The return slot is still bound, because the operation answers with a node sequence even
        // without input.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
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

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getListOfMV(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Sequence in, sequence out, under the name getListOfMV.
        org.omg.CORBA.Request _request = _request("getListOfMV");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), attributes);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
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

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] propagateMV(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attributes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Same steps as getListOfMV, under propagateMV.
        org.omg.CORBA.Request _request = _request("propagateMV");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), attributes);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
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

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] refreshMemory() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Like saveMEObject, refreshMemory sends no arguments and still reads back a node
        // sequence.
        org.omg.CORBA.Request _request = _request("refreshMemory");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Whatever array the server returned is handed to the caller as is.
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:ENOVVariantNavigator/ProgramEditor:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Hands back the shared static array itself, so every instance of this stub reports the
        // same ids object.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        // A null result here, against the servant's own reference from the servant base, marks
        // this object as a remote proxy.
        return null;
    }
}
