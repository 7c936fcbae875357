/*
 * For each incoming request the ORB calls invoke, which passes the ServerRequest and this servant
 * to the static _invoke. _invoke picks one of fifteen operation names, unmarshals the argument
 * through an Any wrapping a holder and calls the matching abstract method. It then writes back
 * either the returned node sequence or the VPMServerException as a user exception. Repository ids
 * come from _CommonRulesEditorStub, so a servant and its remote references report the same
 * interface id.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

/**
 * Server-side dispatcher for CommonRulesEditor: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _CommonRulesEditorSkeleton extends org.omg.CORBA.DynamicImplementation {

    /**
     * Called by _invoke with the sequence decoded from the request's only in argument. The array
     * it returns becomes the reply's result; throwing VPMServerException makes the reply carry
     * that user exception instead.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the getExpression branch of _invoke with the decoded sequence; the return
     * value and exception travel back the same way as for getList.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getExpression(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the addList branch, which decodes one node sequence; whatever array is
     * returned is sent back to the caller as the result.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] addList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the modifyList branch with one decoded node sequence; the reply is the
     * returned array or the thrown VPMServerException.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] modifyList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the deleteList branch with one decoded node sequence.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] deleteList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the attachList branch with one decoded node sequence.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] attachList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the detachList branch with one decoded node sequence.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] detachList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the getCategoryList branch with one decoded node sequence.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getCategoryList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Takes a single node, not a sequence: its branch in _invoke unmarshals through
     * NlsXNodeHolder, so the client must send exactly one NlsXNode.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getSpecificationList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the addIncludedSpecList branch with one decoded node sequence.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] addIncludedSpecList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the removeIncludedSpecList branch with one decoded node sequence.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] removeIncludedSpecList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Like getSpecificationList, takes one node that _invoke decodes through NlsXNodeHolder, and
     * still answers with a node sequence.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] whereUsed(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Takes no arguments; its branch in _invoke passes an empty list to params before calling it.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] saveObject() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Reached through the getAttachList branch with one decoded node sequence.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] getAttachList(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] arg0) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Takes no arguments, handled like saveObject with an empty parameter list.
     */
    public abstract com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] refreshMemory() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

    /**
     * Protected, so servants are created only through subclasses such as
     * _CommonRulesEditorImplBase.
     */
    protected _CommonRulesEditorSkeleton() {
    }

    /**
     * Reuses the stub's _interfaces array, so the servant reports the same repository id that
     * clients use.
     */
    public String[] _ids() {
        return _CommonRulesEditorStub._interfaces;
    }

    /**
     * The ORB's entry point for each request on this servant; all decoding and dispatch happen in
     * _invoke.
     */
    public void invoke(org.omg.CORBA.ServerRequest request) {
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists a typed Any for the node or nodes
     * sent, lets params unmarshal into it, calls the servant, and then sets the nodes answered or
     * the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _CommonRulesEditorSkeleton _obj) {
        // op_name is the name the stub passed to _request, for example "whereUsed". The
        // comparisons below are exact and case-sensitive, so a name that differs on either side
        // ends in BAD_OPERATION.
        String _op = request.op_name();
        if (_op.equals("getList")) {
            // Sized for the one in argument; every single-argument branch below uses the same
            // layout.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            // Putting the empty holder into the Any before params lets the ORB unmarshal the
            // sequence straight into _arg0Holder.value.
            _arg0.insert_Streamable(_arg0Holder);
            // The entry has no name because arguments are matched by position: this single ARG_IN
            // entry takes the first in argument the stub added.
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            // params must be called once, before result or except. After it returns,
            // _arg0Holder.value holds the client's nodes; for example, a client that sent three
            // nodes yields an array of length 3.
            request.params(_list);
            try {
                // Only VPMServerException is caught below; any other exception from the servant
                // propagates out of _invoke.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getList(_arg0Holder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // The returned array is wrapped in a fresh NlsXNodeSeqHolder so the Any carries
                // the sequence TypeCode that the stub's result holder expects.
                _resultAny.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder(_result));
                request.result(_resultAny);
            }
            catch (com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException _exception) {
                // The helper packs the exception into an Any. except then sends it as a user
                // exception, which the stub sees as UnknownUserException and rethrows as
                // VPMServerException.
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("getExpression")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            // Decoding has to finish here, because the servant call on the next lines reads
            // _arg0Holder.value.
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getExpression(_arg0Holder.value);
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
        else if (_op.equals("addList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The servant receives exactly the array the client sent; nothing is checked or
                // filtered in between.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.addList(_arg0Holder.value);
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
        else if (_op.equals("modifyList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.modifyList(_arg0Holder.value);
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
        else if (_op.equals("deleteList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.deleteList(_arg0Holder.value);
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
        else if (_op.equals("attachList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.attachList(_arg0Holder.value);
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
        else if (_op.equals("detachList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.detachList(_arg0Holder.value);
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
        else if (_op.equals("getCategoryList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getCategoryList(_arg0Holder.value);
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
        else if (_op.equals("getSpecificationList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            // NlsXNodeHolder rather than a sequence holder, matching the stub's use of
            // NlsXNodeHelper for this operation; if the two sides disagree, unmarshalling fails.
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // One node in, a sequence out: the reply is still wrapped in NlsXNodeSeqHolder.
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getSpecificationList(_arg0Holder.value);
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
        else if (_op.equals("addIncludedSpecList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.addIncludedSpecList(_arg0Holder.value);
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
        else if (_op.equals("removeIncludedSpecList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.removeIncludedSpecList(_arg0Holder.value);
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
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                // The decoded single node is passed to whereUsed; its array result is wrapped as a
                // sequence below.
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
        else if (_op.equals("saveObject")) {
            // An empty list is still passed to params, because the request must be told its
            // parameters before result or except is set.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(0);
            request.params(_list);
            try {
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
        else if (_op.equals("getAttachList")) {
            org.omg.CORBA.NVList _list = _obj._orb().create_list(1);
            org.omg.CORBA.Any _arg0 = _obj._orb().create_any();
            com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder _arg0Holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
            _arg0.insert_Streamable(_arg0Holder);
            _list.add_value(null, _arg0, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] _result = _obj.getAttachList(_arg0Holder.value);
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
            // An empty list again, so that result can be set after the servant call.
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
            // Reached for any name not listed above. The exception carries minor code 0 and
            // COMPLETED_MAYBE; params is never called and no servant method runs.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
