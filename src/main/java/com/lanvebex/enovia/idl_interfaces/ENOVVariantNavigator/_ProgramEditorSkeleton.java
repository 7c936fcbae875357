/*
 * Declares the twelve ProgramEditor operations as abstract methods and routes each incoming call
 * to one of them. The ORB calls invoke, which passes the request and this servant to the static
 * _invoke. That method matches the operation name, unmarshals the arguments into holders and calls
 * the abstract method. It then marshals either the returned node array or a VPMServerException
 * back into the request. Every operation answers with an NlsXNode array: three take one node, two
 * take nothing and the other seven take an array.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * Server-side dispatcher for ProgramEditor: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _ProgramEditorSkeleton extends org.omg.CORBA.DynamicImplementation {

    /**
     * Takes a single node, which _invoke decodes through an NlsXNodeHolder; getMEChildren and
     * getMEProducts follow the same shape.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getProgramList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getMEChildren(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Takes an array, which _invoke decodes through an NlsXNodeSeqHolder, as it does for the other
     * four edit operations, getListOfMV and propagateMV.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] createMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifyMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] deleteMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attachMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] detachMEObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getMEProducts(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Has no parameters, so its branch in _invoke passes an empty NVList; refreshMemory is handled
     * the same way.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] saveMEObject() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getListOfMV(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] propagateMV(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] refreshMemory() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Protected because the class is abstract and only concrete subclasses that implement every
     * operation can be created.
     */
    protected _ProgramEditorSkeleton() {
    }

    /**
     * Reports the repository ids held in _ProgramEditorStub._interfaces, so the servant and the
     * client stub advertise the same interface list. The array is returned by reference, not
     * copied.
     */
    public String[] _ids() {
        return _ProgramEditorStub._interfaces;
    }

    /**
     * The Dynamic Skeleton entry point. Passing this to the static _invoke lets the same decoding
     * logic serve any _ProgramEditorSkeleton instance.
     */
    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists a typed Any for the node or nodes
     * sent, lets params unmarshal into it, calls the servant, and then sets the nodes answered or
     * the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _ProgramEditorSkeleton _obj) {
        // The match uses case-sensitive String.equals, so a name must be spelled exactly as
        // declared. Any name not listed falls through to the final else.
        String _op = request.op_name();
        if (_op.equals("getProgramList")) {
            // The list is sized for the one in-argument. Its Any starts out empty and is only
            // typed by the holder inserted below.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
            // Putting the empty holder into the Any before params gives the ORB the type to decode
            // into, and unmarshalling then writes straight into _arg0Holder.value.
            _arg0.insert_Streamable(_arg0Holder);
            // The argument is added without a name and flagged ARG_IN, so nothing is marshalled
            // back to the caller for it.
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            // Under the DSI rules params must be called before result or except. This call
            // unmarshals the incoming node into the holder set up above.
            request.params(_list);
            try {
                // _arg0Holder.value holds the node decoded by params. It reaches the servant only
                // through this call.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getProgramList(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // The returned array is wrapped in a sequence holder so the Any carries the
                // NlsXNode sequence type that the stub expects to read back.
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                // The helper writes the exception into the Any, and request.except then sends it
                // to the client in place of a result.
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("getMEChildren")) {
            // Same single-node layout as getProgramList, because getMEChildren takes one NlsXNode.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getMEChildren(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("createMEObject")) {
            // Like the single-node branches, but the argument is an array. For example, a call
            // carrying three nodes leaves params with a three-element array in _arg0Holder.value,
            // which is then passed to createMEObject.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // The holder type has to match what the stub sends. A single-node holder here would
            // decode a sequence as the wrong type.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.createMEObject(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("modifyMEObject")) {
            // Same array layout as createMEObject. Only the servant method called differs.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.modifyMEObject(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("deleteMEObject")) {
            // Same array layout as createMEObject. The nodes the servant returns go back through
            // the same sequence-holder wrapping.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.deleteMEObject(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("attachMEObject")) {
            // Same array layout as createMEObject. One NVList entry carries the whole node array.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.attachMEObject(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("detachMEObject")) {
            // Same array layout as createMEObject. A VPMServerException is reported through
            // request.except as in every branch.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.detachMEObject(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("getMEProducts")) {
            // Single-node layout again, because getMEProducts takes one NlsXNode rather than an
            // array.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getMEProducts(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("saveMEObject")) {
            // saveMEObject takes no arguments, so the list has zero entries and no Any or holder
            // is created.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            // params is still called with the empty list, because the DSI requires it before
            // result can be set.
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.saveMEObject();
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("getListOfMV")) {
            // Same array layout as createMEObject. The sequence sent is decoded into
            // _arg0Holder.value before getListOfMV is called.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getListOfMV(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("propagateMV")) {
            // Same array layout as createMEObject, with propagateMV as the servant method.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.propagateMV(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("refreshMemory")) {
            // Zero-argument layout, like saveMEObject. Only the servant method differs.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.refreshMemory();
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else {
            // Reached for any operation name not listed above, before params is called. The client
            // gets a system exception with minor code 0 and completion status COMPLETED_MAYBE.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
