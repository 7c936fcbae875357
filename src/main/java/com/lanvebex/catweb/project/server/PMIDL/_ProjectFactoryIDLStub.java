/*
 * Stands in for a remote ProjectFactoryIDL. projectNames and open each send a request named after
 * the operation, open passing the project name as its only in argument, and return what the holder
 * received.
 */
package com.lanvebex.catweb.project.server.PMIDL;

/**
 * Client stub for ProjectFactoryIDL: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ProjectFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl implements ProjectFactoryIDL {

    public String[] projectNames() {
        org.omg.CORBA.Request _request = _request("projectNames");
        StringSeqIDLHolder _result = new StringSeqIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public ProjectIDL open(String projectName) {
        org.omg.CORBA.Request _request = _request("open");
        // The string is the only in argument; the skeleton reads it as the single entry of its
        // one-element list.
        _request.add_in_arg().insert_string(projectName);
        ProjectIDLHolder _result = new ProjectIDLHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:PMIDL/ProjectFactoryIDL:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Shared with the skeleton's _ids, so callers must leave it unchanged.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
