/*
 * Stands in for a remote CheckPointIDL. Every call sends an argument-free request named after the
 * operation, sets an empty holder as the expected return, waits in invoke and hands back the
 * holder's value. The three inherited operations are sent exactly like the check point's own.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Client stub for CheckPointIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _CheckPointIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CheckPointIDL {

    public CheckPointDefinitionIDL CheckPointDefinition() {
        org.omg.CORBA.Request _request = _request("CheckPointDefinition");
        // The holder gives the request its return TypeCode, and invoke() decodes the reply into
        // its value.
        CheckPointDefinitionIDLHolder _result = new CheckPointDefinitionIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public AssociatedDocIDL[] getAssociatedDocIn() {
        org.omg.CORBA.Request _request = _request("getAssociatedDocIn");
        // getAssociatedDocIn and getAssociatedDocOut differ only in the operation name they send.
        AssociatedDocSeqIDLHolder _result = new AssociatedDocSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public AssociatedDocIDL[] getAssociatedDocOut() {
        org.omg.CORBA.Request _request = _request("getAssociatedDocOut");
        AssociatedDocSeqIDLHolder _result = new AssociatedDocSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public ResourceIDL[] getResource() {
        org.omg.CORBA.Request _request = _request("getResource");
        ResourceSeqIDLHolder _result = new ResourceSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:PMIDL/CheckPointIDL:1.0",
        "IDL:PMIDL/GenericActionIDL:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // The array names CheckPointIDL first, then GenericActionIDL, and is shared with the
        // skeleton; callers must not change it.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
