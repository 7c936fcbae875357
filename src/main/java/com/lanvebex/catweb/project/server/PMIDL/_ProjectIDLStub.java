/*
 * Turns each ProjectIDL call into a CORBA Dynamic Invocation Interface request on the remote
 * object this stub refers to. Every method runs the same steps in a fixed order: create a Request
 * named after the operation, append in arguments, set the return value's type by inserting an
 * empty holder, call invoke, and read the holder's value. Nothing is kept between calls, since
 * each method builds its own Request.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Client stub for ProjectIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ProjectIDLStub extends org.omg.CORBA.portable.ObjectImpl implements ProjectIDL {

    public ProjectDefinitionIDL ProjectDefinition() {
        org.omg.CORBA.Request _request = _request("ProjectDefinition");
        ProjectDefinitionIDLHolder _result = new ProjectDefinitionIDLHolder();
        // Inserting the empty holder gives the return Any its TypeCode before invoke; without it
        // the reply could not be unmarshalled into a ProjectDefinitionIDL.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // invoke is synchronous, so _result.value has been filled in by the time this line runs.
        return _result.value;
    }

    public GenericActionIDL[] getAllTasks() {
        org.omg.CORBA.Request _request = _request("getAllTasks");
        GenericActionSeqIDLHolder _result = new GenericActionSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public GenericActionIDL[] getTasksUsingResource(String _resourceName) {
        org.omg.CORBA.Request _request = _request("getTasksUsingResource");
        // In arguments are matched by position, so this order must match the parameter list on the
        // server side; the name travels as an IDL string.
        _request.add_in_arg().insert_string(_resourceName);
        GenericActionSeqIDLHolder _result = new GenericActionSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public GenericActionIDL[] getTasksAroundDate(DateIDL _reference) {
        org.omg.CORBA.Request _request = _request("getTasksAroundDate");
        // A struct argument goes through its helper, which sets the Any's TypeCode and writes the
        // fields.
        DateIDLHelper.insert(_request.add_in_arg(), _reference);
        GenericActionSeqIDLHolder _result = new GenericActionSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public GenericActionIDL[] getTasksWithStatus(short _status) {
        org.omg.CORBA.Request _request = _request("getTasksWithStatus");
        // The status is sent as an IDL short, with no range check on this side.
        _request.add_in_arg().insert_short(_status);
        GenericActionSeqIDLHolder _result = new GenericActionSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public AssociatedDocIDL[] getAssociatedDocIn() {
        org.omg.CORBA.Request _request = _request("getAssociatedDocIn");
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
        "IDL:PMIDL/ProjectIDL:1.0",
        "IDL:PMIDL/GenericActionIDL:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Returns the shared static array itself, not a copy; it lists the GenericActionIDL id
        // after the ProjectIDL one.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
