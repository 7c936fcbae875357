/*
 * Client-side proxy for PlugDocumentManager built on the CORBA dynamic invocation interface. Each
 * method creates a Request named after the operation, declares ENOVIA_PlugException as its only
 * user exception, and adds the in arguments in IDL order. When the operation returns something, a
 * holder is bound to the return value before the synchronous invoke. After invoke, a user
 * exception arrives as UnknownUserException: a plug exception is extracted and rethrown as itself,
 * and any other becomes CORBA UNKNOWN. The methods share no state beyond the object reference.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

/**
 * Client stub for PlugDocumentManager: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _PlugDocumentManagerStub extends org.omg.CORBA.portable.ObjectImpl implements PlugDocumentManager {

    public void AssociateDocument(byte[] objectId, byte[] documentId) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        // Two UUIDs in and nothing out; objectId must come before documentId, as in the server
        // signature.
        org.omg.CORBA.Request _request = _request("AssociateDocument");
        // Listing the exception TypeCode lets the ORB decode this user exception from the reply.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), objectId);
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        _request.invoke();
        // A null exception means the call succeeded; only UnknownUserException is acted on below.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // The TypeCode inside the Any is compared first, because extract applies only to the
            // plug exception type.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            // Any other user exception surfaces as UNKNOWN carrying the original exception text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void DropDocument(byte[] objectId, byte[] documentId) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        // Same arguments and error handling as AssociateDocument, under the operation
        // "DropDocument".
        org.omg.CORBA.Request _request = _request("DropDocument");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), objectId);
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public VaultInfo CreateDocumentVault(byte[] documentId, String name) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("CreateDocumentVault");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        // The name goes as a plain IDL string after the document UUID.
        _request.add_in_arg().insert_string(name);
        VaultInfoHolder _result = new VaultInfoHolder();
        // The holder is bound to the return value before invoke; after a successful call its value
        // field is the result.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reached only when no user exception came back.
        return _result.value;
    }

    public VaultInfo[] GetAssociatedDocuments(byte[] objectId) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("GetAssociatedDocuments");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), objectId);
        VaultInfoSeqHolder _result = new VaultInfoSeqHolder();
        // A sequence holder, so the result is an array whose length is whatever the server
        // returns.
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

    public byte[][] GetSheets(byte[] documentId) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("GetSheets");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        // Each element of the returned array is one UUID byte array.
        UUIDSeqHolder _result = new UUIDSeqHolder();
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

    public RepData[] GetRepresentations(byte[] documentId) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("GetRepresentations");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        // Returns one RepData per representation the server reports; the array may be empty.
        RepDataSeqHolder _result = new RepDataSeqHolder();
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

    public RepData CreateDocumentFormat(byte[] documentId, String mimeType, byte[] data, String format) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("CreateDocumentFormat");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        // Four in arguments in this order: document UUID, MIME type, the data bytes written with
        // UUIDHelper, and the format string.
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        _request.add_in_arg().insert_string(mimeType);
        UUIDHelper.insert(_request.add_in_arg(), data);
        _request.add_in_arg().insert_string(format);
        RepDataHolder _result = new RepDataHolder();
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

    public void NotifyDocumentModifications(byte[] documentId) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        // One UUID in and no result; only the exception check follows invoke.
        org.omg.CORBA.Request _request = _request("NotifyDocumentModifications");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public VaultInfo GetDocumentData(byte[] documentId) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("GetDocumentData");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        // Same holder binding as CreateDocumentVault, with the document UUID as the only argument.
        VaultInfoHolder _result = new VaultInfoHolder();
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

    public void SetBoundingBox(byte[] documentId, double[] box) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("SetBoundingBox");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        // The box goes as a sequence of doubles through DoubleSeqHelper; its length is not checked
        // here.
        DoubleSeqHelper.insert(_request.add_in_arg(), box);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    public void SetSpaceMap(byte[] documentId, byte[] spaceMap) throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException {
        org.omg.CORBA.Request _request = _request("SetSpaceMap");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
        UUIDHelper.insert(_request.add_in_arg(), documentId);
        // The second argument is written with UUIDHelper like the document id, after it.
        UUIDHelper.insert(_request.add_in_arg(), spaceMap);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:ENOVIA_PlugDocument/PlugDocumentManager:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Holds only this interface's repository id, and is the same static array for every stub.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
