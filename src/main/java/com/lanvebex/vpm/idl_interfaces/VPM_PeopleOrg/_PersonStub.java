/*
 * Reads a person's details, summary and role names from the remote object behind this stub. Each
 * call is a Request named after the IDL operation, with no in arguments. A holder placed in the
 * return slot receives the reply during invoke, and its value is returned. No user exceptions are
 * declared, so the environment is never read.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
 * Client stub for Person: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _PersonStub extends org.omg.CORBA.portable.ObjectImpl implements Person {

    public PersonDetails GetDetails() {
        org.omg.CORBA.Request _request = _request("GetDetails");
        PersonDetailsHolder _result = new PersonDetailsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public PersonSummary GetSummary() {
        org.omg.CORBA.Request _request = _request("GetSummary");
        PersonSummaryHolder _result = new PersonSummaryHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    /**
     * The role names arrive as a string sequence, read through StringParamsHolder into a String
     * array.
     */
    public String[] GetRoles() {
        org.omg.CORBA.Request _request = _request("GetRoles");
        com.lanvebex.vpm.idl_interfaces.StringParamsHolder _result = new com.lanvebex.vpm.idl_interfaces.StringParamsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_PeopleOrg/Person:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        // Every stub instance returns the same static array.
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
