/*
 * Stands in for a remote AssociatedDocIDL. Each call builds a request named after the operation
 * with no arguments, sets an empty holder as the return value, invokes synchronously and returns
 * what the holder received.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Client stub for AssociatedDocIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _AssociatedDocIDLStub extends org.omg.CORBA.portable.ObjectImpl implements AssociatedDocIDL {

    public AssociatedDocDefinitionIDL AssociatedDocDefinition() {
        org.omg.CORBA.Request _request = _request("AssociatedDocDefinition");
        // The holder carries the TypeCode the reply is decoded by, and invoke() fills its value.
        AssociatedDocDefinitionIDLHolder _result = new AssociatedDocDefinitionIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public GenericActionIDL[] getProducingTasks() {
        org.omg.CORBA.Request _request = _request("getProducingTasks");
        // The producing and consuming lists both come back as a GenericActionSeqIDL sequence.
        GenericActionSeqIDLHolder _result = new GenericActionSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public GenericActionIDL[] getConsumingTasks() {
        org.omg.CORBA.Request _request = _request("getConsumingTasks");
        GenericActionSeqIDLHolder _result = new GenericActionSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:PMIDL/AssociatedDocIDL:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // The same static array is returned by the skeleton's _ids, so callers must leave it
        // unchanged.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
