/*
 * Sends each PeopleNLS call to a remote object through the dynamic invocation interface inherited
 * from ObjectImpl. For each call, _request builds a Request for the named operation, any argument
 * is appended, and the reply slot is either typed or bound to a holder. invoke then waits for the
 * reply and fills that slot. The stub keeps no state between calls, so the calls may come in any
 * order.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS;

/**
 * Client stub for PeopleNLS: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _PeopleNLSStub extends org.omg.CORBA.portable.ObjectImpl implements PeopleNLS {

    /**
     * Sends askForUser with no arguments and returns the remote short as it arrives.
     */
    public short askForUser() {
        org.omg.CORBA.Request _request = _request("askForUser");
        org.omg.CORBA.Any _result = _request.return_value();
        // The return Any must be typed as tk_short before invoke so the ORB knows how to decode
        // the reply; extract_short only succeeds on an Any holding a short.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public com.lanvebex.catweb.base.util.NlsString[] getRoleList() {
        org.omg.CORBA.Request _request = _request("getRoleList");
        NLSStringSeqHolder _result = new NLSStringSeqHolder();
        // Binding the holder as the return value makes the reply go through the holder's _read, so
        // after invoke the array is in _result.value.
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        return _result.value;
    }

    public short loginWithRole(com.lanvebex.catweb.base.util.NlsString role) {
        org.omg.CORBA.Request _request = _request("loginWithRole");
        // role is appended as the first and only in argument, matching the single parameter of
        // loginWithRole.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), role);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public short setUser(com.lanvebex.catweb.base.util.NlsString user) {
        org.omg.CORBA.Request _request = _request("setUser");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), user);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    public short setPassword(com.lanvebex.catweb.base.util.NlsString password) {
        org.omg.CORBA.Request _request = _request("setPassword");
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), password);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        return _result.extract_short();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:VPM_Catweb2NLS/PeopleNLS:1.0"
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
