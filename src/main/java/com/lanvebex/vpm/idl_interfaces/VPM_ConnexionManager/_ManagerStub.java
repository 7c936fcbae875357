/*
 * Sends eighteen Manager operations to a remote object and returns what the server replies. Every
 * method is synchronous and repeats one sequence: request by exact operation name, declare
 * VPMServerException, add the in arguments, and bind the out holders. Non-void operations also
 * bind a return holder. The method then invokes and either rethrows VPMServerException or raises
 * UNKNOWN. Apart from the static _interfaces array, the stub declares no fields. Each call builds
 * and discards its own Request, so results exist only in the returned values and the caller's
 * holders.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Client stub for Manager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ManagerStub extends org.omg.CORBA.portable.ObjectImpl implements Manager {

    public String[] GetAllSubType(String ProductType) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetAllSubType");
        // Registered before invoke so that the ORB can unmarshal a VPMServerException in the reply
        // into the Any checked below.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // ProductType is the only argument and is sent as a CORBA string.
        _request.add_in_arg().insert_string(ProductType);
        // The string sequence returned by GetAllSubType lands in this StringParamsHolder once it
        // is bound to the return Any.
        com.lanvebex.vpm.idl_interfaces.StringParamsHolder _result = new com.lanvebex.vpm.idl_interfaces.StringParamsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        // Only an UnknownUserException is examined; the user exceptions the ORB reports sit inside
        // it as an Any.
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // For example, a server-side VPMServerException yields an Any whose TypeCode equals
            // VPMServerExceptionHelper.type(), so extract decodes it and the caller catches
            // VPMServerException. Any other user exception fails this test.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // A non-matching exception is not decoded, and UNKNOWN carries only the text of the
            // wrapper.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached only when env() reported no UnknownUserException. The array is the holder's
        // value, returned without copying.
        return _result.value;
    }

    public void GetData(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder Node) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetData");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // Node is an out argument and the request has no in arguments, so the holder's value
        // before the call is never sent. After invoke it holds what the server returned.
        _request.add_out_arg().insert_Streamable(Node);
        // No return holder is bound because GetData is void, so the out holder is the only result.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void PutAttribute(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey BObject, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsProductAttribute[] ProductAttributes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Every call builds a fresh Request on this stub's target, so nothing carries over from an
        // earlier operation.
        org.omg.CORBA.Request _request = _request("PutAttribute");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // The key goes first and the attributes second, and the server reads them in that order.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), BObject);
        // The attribute array goes out as one sequence through its sequence helper. PutAttribute
        // sends only in arguments, so the caller learns nothing from the reply except a possible
        // exception.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsProductAttributeSeqHelper.insert(_request.add_in_arg(), ProductAttributes);
        // invoke blocks until the reply arrives, so a void operation still reports server errors
        // through the check below.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Sends one key followed by a CBObjectKey sequence. Because the operation is void, its NlsNode
     * result reaches the caller only through the out holder.
     */
    public void CreateConnexion(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey PPRCSI, CBObjectKey[] TSCSI, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder ConnexionKey) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("CreateConnexion");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), PPRCSI);
        // TSCSI is marshalled with CBObjectKeySeqHelper, a different type from the BObjectKey in
        // front of it.
        CBObjectKeySeqHelper.insert(_request.add_in_arg(), TSCSI);
        // ConnexionKey is out only: any value set before the call is ignored, so read it after the
        // call returns without an exception.
        _request.add_out_arg().insert_Streamable(ConnexionKey);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void CreateDependency(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey PPRCSI, CBObjectKey[] TSCSI, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder DependencyKey) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Sends the same argument types in the same order as CreateConnexion. Only the operation
        // name differs, so the server alone tells the two apart.
        org.omg.CORBA.Request _request = _request("CreateDependency");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), PPRCSI);
        CBObjectKeySeqHelper.insert(_request.add_in_arg(), TSCSI);
        // DependencyKey, like ConnexionKey in CreateConnexion, is out only and is filled from the
        // reply.
        _request.add_out_arg().insert_Streamable(DependencyKey);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public CNode[][] GetConnexion(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] BObject, String ServerIdentifier) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // The key sequence and ServerIdentifier are the only values sent, and nothing is bound as
        // an out argument.
        org.omg.CORBA.Request _request = _request("GetConnexion");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // GetConnexion takes a whole BObjectKey sequence, marshalled by BObjectKeySeqHelper,
        // rather than a single key.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeySeqHelper.insert(_request.add_in_arg(), BObject);
        _request.add_in_arg().insert_string(ServerIdentifier);
        // The reply is read as a two-level CNode sequence, which gives a CNode[][].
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
        // For a sequence of n keys the result holds whatever rows the server sent, because the
        // stub never compares its length with n.
        return _result.value;
    }

    public void PutOwner(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey ProductParent) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("PutOwner");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // Both parameters are BObjectKey, so their order here alone tells the server which is
        // InstanceParent and which is ProductParent. Exchanging the two lines compiles but sends
        // them swapped.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), InstanceParent);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), ProductParent);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode GetOwner(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetOwner");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), InstanceParent);
        // The return value is a single NlsNode, read through an NlsNodeHolder bound to the return
        // Any.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder();
        // Without this binding the reply's NlsNode would have no holder to land in, and
        // _result.value would stay unset.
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

    public void PutConnectedObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent, CBObjectKey[] ConnectedObject) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("PutConnectedObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), InstanceParent);
        // ConnectedObject is sent whole, as one CBObjectKey sequence after the parent key.
        CBObjectKeySeqHelper.insert(_request.add_in_arg(), ConnectedObject);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void DropConnectedObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent, CBObjectKey[] ConnectedObject) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // Marshals exactly the same arguments as PutConnectedObject, so only this operation string
        // decides which one the server runs.
        org.omg.CORBA.Request _request = _request("DropConnectedObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), InstanceParent);
        // The sequence is sent as given, and an empty array still goes out as a zero-length
        // sequence.
        CBObjectKeySeqHelper.insert(_request.add_in_arg(), ConnectedObject);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public CNode[][] GetConnectedObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceParent, String ServerIdentifier) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetConnectedObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), InstanceParent);
        // ServerIdentifier is sent as a string after the key. GetConnexion takes the same string
        // but with a key sequence instead of one key.
        _request.add_in_arg().insert_string(ServerIdentifier);
        CNodeSeqSeqHolder _result = new CNodeSeqSeqHolder();
        _request.return_value().insert_Streamable(_result);
        // invoke blocks for the reply, and only then are the return holder and env() filled.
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

    public void CreateConnectors(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey Instance, String[] ConnectedSelectionsPath) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("CreateConnectors");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), Instance);
        // The connector paths are marshalled with StringParamsHelper, and the helper chosen sets
        // the TypeCode that the Any carries.
        com.lanvebex.vpm.idl_interfaces.StringParamsHelper.insert(_request.add_in_arg(), ConnectedSelectionsPath);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void RemoveConnectors(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey Instance, String[] CreationPathValues) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("RemoveConnectors");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), Instance);
        // The same Java String[] is marshalled here with TYP_ListOfValueHelper, not with
        // StringParamsHelper as in CreateConnectors, so the TypeCode sent is this helper's.
        // Changing the helper changes what goes on the wire even though the Java type stays the
        // same.
        com.lanvebex.vpm.idl_interfaces.VPM_Attribute.TYP_ListOfValueHelper.insert(_request.add_in_arg(), CreationPathValues);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public String[] GetConnectors(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey Instance) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetConnectors");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), Instance);
        // GetConnectors reads its result through the same StringParamsHolder type as
        // GetAllSubType.
        com.lanvebex.vpm.idl_interfaces.StringParamsHolder _result = new com.lanvebex.vpm.idl_interfaces.StringParamsHolder();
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

    public void Synchronize(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] BTSCSI) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("Synchronize");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // Synchronize sends only a key sequence and binds no holders, so a VPMServerException is
        // the only thing the caller can learn from the reply.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeySeqHelper.insert(_request.add_in_arg(), BTSCSI);
        // Runs synchronously: the method returns only after the server has replied.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void SynchronizeObject(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey InstanceObject, CBObjectKeyHolder CObject) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("SynchronizeObject");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), InstanceObject);
        // CObject is out only; after a normal return it holds the CBObjectKey from the reply, and
        // InstanceObject is the one value sent.
        _request.add_out_arg().insert_Streamable(CObject);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void CheckConnexionState(CBObjectKeySeqHolder SCO) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("CheckConnexionState");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // SCO is bound as an out argument and nothing else is added, so the request carries no
        // arguments. For example, if the holder held three keys before the call and the reply
        // carries one, its value afterwards has one element.
        _request.add_out_arg().insert_Streamable(SCO);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void CheckConnectedObjectState(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey ProductInstance, CBObjectKeySeqHolder DOC) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("CheckConnectedObjectState");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(_request.add_in_arg(), ProductInstance);
        // DOC, like SCO in CheckConnexionState, is out only, and ProductInstance is the one value
        // sent.
        _request.add_out_arg().insert_Streamable(DOC);
        // After this call returns normally, DOC.value holds the keys from the reply.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_ConnexionManager/Manager:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // The static array itself is returned, so a caller writing into it changes the ids for
        // every Manager stub.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
