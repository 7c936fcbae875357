/*
 * Serves IVSCommunication calls. The ORB calls invoke, which passes the request to the static
 * _invoke. _invoke matches the operation name to one of four identical branches. Each branch
 * decodes a string and a byte blob, calls the matching abstract method, and returns the
 * VaultOutBuffer result or the VaultException as the reply.
 */
package com.lanvebex.enovaultserver.vaultjavacorba_s;

/**
 * Server-side dispatcher for IVSCommunication: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in arguments in the order the stub sends them; subclasses
 * supply the operations.
 */
public abstract class _IVSCommunicationSkeleton extends org.omg.CORBA.DynamicImplementation {

    /**
     * Each operation receives the decoded string and blob. A VaultException thrown here goes back
     * as a declared user exception, not a system failure.
     */
    public abstract VaultOutBuffer sendBuffer(String inputStr, byte[] inBlob) throws VaultException;

    public abstract VaultOutBuffer sendCommitBuffer(String inputStr, byte[] inBlob) throws VaultException;

    public abstract VaultOutBuffer sendHPBuffer(String inputStr, byte[] inBlob) throws VaultException;

    public abstract VaultOutBuffer sendLPBuffer(String inputStr, byte[] inBlob) throws VaultException;

    protected _IVSCommunicationSkeleton() {
    }

    public String[] _ids() {
        // The ids come from _IVSCommunicationStub._interfaces, so this skeleton and that stub
        // report the same repository ids.
        return _IVSCommunicationStub._interfaces;
    }

    public void invoke(org.omg.CORBA.ServerRequest request) {
        // _invoke is static and public and takes the skeleton as an argument, so the same dispatch
        // works for any _IVSCommunicationSkeleton instance.
        _invoke(request, this);
    }

    /**
     * The operation name picks the branch. Each branch lists typed Anys for the arguments, lets
     * params unmarshal into them, calls the servant, and then sets the result, the out
     * arguments, or the declared exception. Any other name raises BAD_OPERATION.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest request, _IVSCommunicationSkeleton _obj) {
        // The name must match exactly; there is no case folding or prefix matching.
        String _op = request.op_name();
        if (_op.equals("sendBuffer")) {
            // The list has room for two arguments, which are added in the order they arrive: the
            // string first, then the blob.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(2);
            org.omg.CORBA.Any _inputStr = _obj._orb().create_any();
            // An Any that carries only a typecode tells params to decode a string into it.
            _inputStr.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _inputStr, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _inBlob = _obj._orb().create_any();
            ListOfoctetHolder _inBlobHolder = new ListOfoctetHolder();
            // The holder inside the Any receives the decoded bytes, so _inBlobHolder.value is set
            // once params returns.
            _inBlob.insert_Streamable(_inBlobHolder);
            _list.add_value(null, _inBlob, org.omg.CORBA.ARG_IN.value);
            // params must run before the Anys are read and before the servant is called, and it
            // may be called only once for each request.
            request.params(_list);
            try {
                // A VaultException from the servant lands in the catch below, and any other
                // exception propagates to the ORB.
                VaultOutBuffer _result = _obj.sendBuffer(_inputStr.extract_string(), _inBlobHolder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                // Wrapping the result in VaultOutBufferHolder gives the Any the VaultOutBuffer
                // typecode, so VaultOutBufferHelper marshals it.
                _resultAny.insert_Streamable(new VaultOutBufferHolder(_result));
                request.result(_resultAny);
            }
            catch (VaultException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                // The exception goes out in an Any typed by VaultExceptionHelper, so a client that
                // declared the same exception typecode can decode it.
                VaultExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("sendCommitBuffer")) {
            // The steps are the same as for sendBuffer; only the servant method called at the end
            // differs.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(2);
            org.omg.CORBA.Any _inputStr = _obj._orb().create_any();
            _inputStr.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _inputStr, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _inBlob = _obj._orb().create_any();
            ListOfoctetHolder _inBlobHolder = new ListOfoctetHolder();
            _inBlob.insert_Streamable(_inBlobHolder);
            _list.add_value(null, _inBlob, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                VaultOutBuffer _result = _obj.sendCommitBuffer(_inputStr.extract_string(), _inBlobHolder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new VaultOutBufferHolder(_result));
                request.result(_resultAny);
            }
            catch (VaultException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                VaultExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("sendHPBuffer")) {
            // The argument decoding is the same as in the other branches; only sendHPBuffer is
            // called instead.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(2);
            org.omg.CORBA.Any _inputStr = _obj._orb().create_any();
            _inputStr.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _inputStr, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _inBlob = _obj._orb().create_any();
            ListOfoctetHolder _inBlobHolder = new ListOfoctetHolder();
            _inBlob.insert_Streamable(_inBlobHolder);
            _list.add_value(null, _inBlob, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                VaultOutBuffer _result = _obj.sendHPBuffer(_inputStr.extract_string(), _inBlobHolder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new VaultOutBufferHolder(_result));
                request.result(_resultAny);
            }
            catch (VaultException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                VaultExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else if (_op.equals("sendLPBuffer")) {
            // The steps are the same again, ending in sendLPBuffer.
            org.omg.CORBA.NVList _list = _obj._orb().create_list(2);
            org.omg.CORBA.Any _inputStr = _obj._orb().create_any();
            _inputStr.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
            _list.add_value(null, _inputStr, org.omg.CORBA.ARG_IN.value);
            org.omg.CORBA.Any _inBlob = _obj._orb().create_any();
            ListOfoctetHolder _inBlobHolder = new ListOfoctetHolder();
            _inBlob.insert_Streamable(_inBlobHolder);
            _list.add_value(null, _inBlob, org.omg.CORBA.ARG_IN.value);
            request.params(_list);
            try {
                VaultOutBuffer _result = _obj.sendLPBuffer(_inputStr.extract_string(), _inBlobHolder.value);
                org.omg.CORBA.Any _resultAny = _obj._orb().create_any();
                _resultAny.insert_Streamable(new VaultOutBufferHolder(_result));
                request.result(_resultAny);
            }
            catch (VaultException _exception) {
                org.omg.CORBA.Any _exceptAny = _obj._orb().create_any();
                VaultExceptionHelper.insert(_exceptAny, _exception);
                request.except(_exceptAny);
            }
        }
        else {
            // No servant method runs; the exception carries minor code 0 and completion status
            // COMPLETED_MAYBE.
            throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
        }
    }
}
