/*
 * Forwards every SpecEditor operation to a remote CORBA object through the Dynamic Invocation
 * Interface, making one blocking request per call and keeping no state between calls. Each method
 * builds a Request named after the operation and registers VPMServerException as the only user
 * exception it recognizes. It then marshals its node or node sequence as a single in argument
 * (none for saveObject and refreshMemory), binds an NlsXNodeSeqHolder to the return value, and
 * invokes. After the reply, a VPMServerException is rethrown as itself, any other user exception
 * becomes CORBA UNKNOWN, and otherwise the holder's array is returned.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * Client stub for SpecEditor: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _SpecEditorStub extends org.omg.CORBA.portable.ObjectImpl implements SpecEditor {

    /**
     * Sends one NlsXNode and gets back a sequence whose length is set only by the reply, so one
     * node in may give zero, one or many nodes out. Every later method repeats these same steps,
     * so a change to the error handling here has to be copied into all of them to keep their
     * behaviour alike.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // _request comes from ObjectImpl and uses this stub's delegate, so the stub must already
        // be connected to a remote reference; the string is the operation name the server
        // dispatches on and must match the IDL spelling exactly.
        org.omg.CORBA.Request _request = _request("getCategoryList");
        // Registered before invoke so the ORB can recognize a VPMServerException in the reply and
        // hand it back as an UnknownUserException carrying an Any, which the check after invoke
        // depends on.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // add_in_arg appends an IN argument whose Any the helper fills with arg0, so the order of
        // these calls is the argument order on the wire; this operation takes exactly one.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), arg0);
        // The holder starts without a value and is filled only when the reply is unmarshalled.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
        // Binding the holder to the return value before invoke gives the ORB the sequence TypeCode
        // it needs to read the result and makes the reply land directly in _result; without this
        // step the result would not be read into the holder.
        _request.return_value().insert_Streamable(_result);
        // invoke blocks until the server replies; a user exception does not propagate from this
        // call but is stored in the request's environment.
        _request.invoke();
        // A null here means a normal reply, so neither branch below runs and the holder's array is
        // returned.
        java.lang.Exception _exception = _request.env().exception();
        // User exceptions arrive wrapped this way because the dynamic request cannot build the
        // typed Java exception by itself.
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            // except is an Any holding the server's exception, identified by its TypeCode.
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // Example: if the server raises VPMServerException, this TypeCode equals the helper's,
            // the helper extracts a typed VPMServerException and it is thrown as declared; any
            // other user exception type fails this test and drops to the next statement.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // A user exception outside the declared set cannot be thrown under this signature, so
            // it is reported as the unchecked CORBA UNKNOWN, keeping only the text of the wrapper
            // exception.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached only when the environment held no UnknownUserException; the value is the array
        // unmarshalled from the reply.
        return _result.value;
    }

    /**
     * Same steps as getCategoryList, but the whole NlsXNode array is marshalled as one sequence
     * argument, so an empty array is sent as a zero-length sequence and one round trip covers
     * every element.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getCategoryInformationList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getCategoryInformationList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // NlsXNodeSeqHelper rather than NlsXNodeHelper because the parameter is an array; the
        // single-node helper would not match the argument type this operation expects.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * addCategoryList has no out or inout arguments, so arg0 is not updated by the call and
     * anything the server sends back arrives only through the result array.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] addCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("addCategoryList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * addSpecificationList marshals exactly as addCategoryList does and differs only in the
     * operation name, so any difference between the two lies on the server.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] addSpecificationList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("addSpecificationList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * modifyCategoryList: each call builds its own Request and its own holder, so concurrent calls
     * from several threads share no result state inside this stub.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifyCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("modifyCategoryList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * modifySpecificationList: the set of exceptions this method can rethrow is fixed by the
     * exception list and type check written here, so adding a user exception to the IDL operation
     * also needs a new add call and a new check.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifySpecificationList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("modifySpecificationList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * modifySpecificationProductLinkList: the string given to _request must stay identical to the
     * IDL operation, since the server looks the operation up by that name and not by the Java
     * method.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifySpecificationProductLinkList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("modifySpecificationProductLinkList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * attachCategoryList: when the server answers with a VPMServerException, the method leaves by
     * throwing before the return, so the caller never receives the holder's array for that call.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attachCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("attachCategoryList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * detachCategoryList has the same shape on the wire as attachCategoryList, one sequence in and
     * one out; any order between attach and detach calls is up to the caller, as the stub keeps
     * nothing between them.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] detachCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("detachCategoryList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * modifyCategoryLnkList is a separate operation name from modifyCategoryList and must keep its
     * own spelling exactly as written.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifyCategoryLnkList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("modifyCategoryLnkList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * deleteCategoryList returns the reply's array even when it is empty; a zero-length result is
     * a normal outcome, because only the environment check decides failure.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] deleteCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("deleteCategoryList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * deleteSpecificationList, like every method here, is synchronous: the caller's thread waits
     * for the server's reply before either the result or an exception is available.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] deleteSpecificationList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("deleteSpecificationList");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * getAllConfigurableObjects: input and output lengths are independent, e.g. two nodes sent may
     * yield any number of nodes back, depending solely on the server's reply.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getAllConfigurableObjects(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getAllConfigurableObjects");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * saveObject takes no parameter, so no add_in_arg call is made and the request carries only
     * the operation name; the result still comes back as a node sequence.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] saveObject() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("saveObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // With no arguments the holder is bound straight after the exception list; the order of
        // these two set-up steps does not matter as long as both come before invoke.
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

    /**
     * whereUsed: one node sequence in, one out, with the same three outcomes as the other calls:
     * the returned array, a thrown VPMServerException, or a thrown UNKNOWN.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] whereUsed(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("whereUsed");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * getChildren, like getCategoryList, takes a single NlsXNode, so NlsXNodeHelper marshals it as
     * one value rather than as a sequence.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getChildren(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getChildren");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // Swapping in the sequence helper here would change the argument's TypeCode so it no
        // longer matched this operation's parameter.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), arg0);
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

    /**
     * refreshMemory takes no argument, like saveObject; the request holds just the operation name,
     * the exception list and the result binding.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] refreshMemory() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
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
        return _result.value;
    }

    /**
     * getVariantInformation sends one NlsXNode and receives a node sequence, with the same
     * exception handling as every other operation in this stub.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getVariantInformation(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getVariantInformation");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // Single-node helper, matching the NlsXNode parameter rather than an array.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper.insert(_request.add_in_arg(), arg0);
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

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:ENOVVariantNavigator/SpecEditor:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // The array is public, static and returned without a copy, so code that writes into it
        // changes what every instance of this stub reports.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        // Callers must treat null as the normal answer for this stub rather than as a failure.
        return null;
    }
}
