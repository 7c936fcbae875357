/*
 * Receives SpecEditor requests on the server and routes each one, by operation name, to the
 * matching abstract method that a subclass implements. The static _invoke does all the work and
 * invoke only forwards to it, so the same dispatch serves any _SpecEditorSkeleton passed in. Every
 * branch keeps the same order: build the parameter list, give it to params so the ORB fills the
 * holders, call the servant, then set either the result or the exception. Only VPMServerException
 * is turned into a reply; an unknown operation name fails with BAD_OPERATION.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * Server-side dispatcher for SpecEditor: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _SpecEditorSkeleton extends org.omg.CORBA.DynamicImplementation {

    /**
     * Takes the single node decoded by the getCategoryList branch; the array returned becomes the
     * reply, and a thrown VPMServerException is sent back instead.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the whole node sequence from the request as one array.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getCategoryInformationList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Array in, array out, reached only through the addCategoryList branch.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] addCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for addSpecificationList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] addSpecificationList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for modifyCategoryList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifyCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for modifySpecificationList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifySpecificationList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for modifySpecificationProductLinkList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifySpecificationProductLinkList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for attachCategoryList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attachCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for detachCategoryList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] detachCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for modifyCategoryLnkList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifyCategoryLnkList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for deleteCategoryList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] deleteCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for deleteSpecificationList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] deleteSpecificationList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for getAllConfigurableObjects.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getAllConfigurableObjects(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Called with no arguments; its branch still gives params an empty list before the call.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] saveObject() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Receives the node sequence decoded for whereUsed.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] whereUsed(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * One of the three operations that take a single node rather than a sequence.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getChildren(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * No arguments; the returned array is the whole reply.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] refreshMemory() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Takes a single node, decoded through a single-node holder in its branch.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getVariantInformation(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    protected _SpecEditorSkeleton() {
    }

    public String[] _ids() {
        // The ids are read from _SpecEditorStub, so client and server report the same interface
        // identity from one array.
        return _SpecEditorStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        // Passing this lets the static dispatcher call back into the subclass's overrides.
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists a typed Any for the node or nodes
     * sent, lets params unmarshal into it, calls the servant, and then sets the nodes answered or
     * the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _SpecEditorSkeleton _obj) {
        // Names are compared with equals, case sensitive, along a fixed chain; the first match
        // wins.
        String _op = request.op_name();
        if (_op.equals("getCategoryList")) {
            // The list is sized for the one in argument this operation takes.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // Binding a single-node holder into the Any gives it the type to decode; params later
            // reads the incoming node through it into _arg0Holder.value.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
            _arg0.insert_Streamable(_arg0Holder);
            // A null name is accepted because arguments are matched by position; ARG_IN means the
            // value is only read, never sent back.
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            // params has to run once, before the servant is called and before result or except;
            // until then _arg0Holder.value is not filled.
            request.params(_list);
            try {
                // The servant gets the decoded node itself, not the Any or the holder.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getCategoryList(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // Wrapping the returned array in a sequence holder lets the Any write it with the
                // sequence type the client expects.
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                // The result is set only when the servant returns normally, so result and except
                // are never both set for one request.
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                // Only the declared VPMServerException becomes a reply here; any other exception
                // from the servant leaves _invoke uncaught.
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                // except takes the place of a normal result, so the client receives this value as
                // a user exception.
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("getCategoryInformationList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // getCategoryInformationList takes a whole node sequence, so a sequence holder
            // replaces the single-node holder used for getCategoryList.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The array decoded by params, one element per node sent, goes to the servant.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getCategoryInformationList(_arg0Holder.value);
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
        else if (_op.equals("addCategoryList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // Same sequence holder as the branch before, so an array of any length, including
            // zero, reaches addCategoryList.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The reply is written only after the servant returns.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.addCategoryList(_arg0Holder.value);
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
        else if (_op.equals("addSpecificationList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // addSpecificationList also reads one sequence argument through the holder.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.addSpecificationList(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                // The result Any is built fresh for each request and never shared between calls.
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("modifyCategoryList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // Sequence holder again; the list order must match the single in argument the client
            // sent.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // A VPMServerException from modifyCategoryList skips the result and falls to
                // except.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.modifyCategoryList(_arg0Holder.value);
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
        else if (_op.equals("modifySpecificationList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // modifySpecificationList reads its sequence through the same kind of holder.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.modifySpecificationList(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                // The failure goes back to the client in place of a result.
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("modifySpecificationProductLinkList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // modifySpecificationProductLinkList also takes one node sequence.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The servant gets the array decoded by params just above.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.modifySpecificationProductLinkList(_arg0Holder.value);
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
        else if (_op.equals("attachCategoryList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // attachCategoryList reads its nodes through a sequence holder.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.attachCategoryList(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                // The exception Any is the reply; nothing else is set for this request.
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("detachCategoryList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // detachCategoryList also takes one node sequence as its only argument.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The returned array becomes the reply sequence.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.detachCategoryList(_arg0Holder.value);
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
        else if (_op.equals("modifyCategoryLnkList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // modifyCategoryLnkList reads its nodes through a sequence holder.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // Its result is wrapped the same way as in every other branch.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.modifyCategoryLnkList(_arg0Holder.value);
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
        else if (_op.equals("deleteCategoryList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // deleteCategoryList also takes one node sequence.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The servant gets the array only after params has filled the holder.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.deleteCategoryList(_arg0Holder.value);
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
        else if (_op.equals("deleteSpecificationList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // deleteSpecificationList reads its nodes through a sequence holder.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // A VPMServerException here leads to except, not result.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.deleteSpecificationList(_arg0Holder.value);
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
        else if (_op.equals("getAllConfigurableObjects")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // getAllConfigurableObjects also takes one node sequence.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The returned array is wrapped as the reply sequence.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getAllConfigurableObjects(_arg0Holder.value);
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
        else if (_op.equals("saveObject")) {
            // saveObject takes no arguments, yet an empty list still goes to params, because
            // params must be called before a result is set.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            try {
                // The servant is called with no input, and the array it returns is the whole
                // reply.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.saveObject();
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
        else if (_op.equals("whereUsed")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // whereUsed reads its nodes through a sequence holder.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The decoded array is passed on unchanged.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.whereUsed(_arg0Holder.value);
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
        else if (_op.equals("getChildren")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // getChildren takes a single node, so a single-node holder is used, as for
            // getCategoryList.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The servant gets the one decoded node.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getChildren(_arg0Holder.value);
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
            // refreshMemory also has no arguments, and the empty list is passed to params for the
            // same reason as in saveObject.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            try {
                // Only a VPMServerException from this call becomes a reply exception.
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
        else if (_op.equals("getVariantInformation")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // getVariantInformation takes a single node through a single-node holder.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The reply is a node sequence even though the input is one node.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getVariantInformation(_arg0Holder.value);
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
            // A name not matched above fails with minor code 0 and COMPLETED_MAYBE, thrown to the
            // ORB rather than set with except; a new IDL operation needs its own branch here and
            // an abstract method above.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
