/*
 * Client-side proxy for a remote people service. Four operations return a short code, and
 * getRoleList returns a string array. None of them registers a user exception. The short values
 * are passed back unchanged and are not interpreted here.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

/**
 * Client stub for People: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _PeopleStub extends org.omg.CORBA.portable.ObjectImpl implements People {

    public short askForUser() {
        org.omg.CORBA.Request _request = _request("askForUser");
        org.omg.CORBA.Any _result = _request.return_value();
        // Setting tk_short on the return Any before invoke tells the ORB to decode the reply as a
        // short; extract_short then throws BAD_OPERATION if the Any holds another type.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public String[] getRoleList() {
        org.omg.CORBA.Request _request = _request("getRoleList");
        StringSeqHolder _result = new StringSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public short loginWithRole(String role) {
        org.omg.CORBA.Request _request = _request("loginWithRole");
        // The role string is the single in argument, added before invoke.
        _request.add_in_arg().insert_string(role);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public short setUser(String user) {
        org.omg.CORBA.Request _request = _request("setUser");
        // setUser and setPassword each send one string and return a short; nothing in this stub
        // ties the two calls together or keeps their values.
        _request.add_in_arg().insert_string(user);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public short setPassword(String password) {
        org.omg.CORBA.Request _request = _request("setPassword");
        // The password is sent as an ordinary string in argument.
        _request.add_in_arg().insert_string(password);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Catweb2/People:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
