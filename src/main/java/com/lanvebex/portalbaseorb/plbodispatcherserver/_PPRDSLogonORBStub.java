/*
 * A client proxy for the remote logon interface, built on the CORBA dynamic invocation interface.
 * Each call follows the same order: build a Request, register the user exception it may carry, add
 * the in arguments in signature order, bind or type the return slot, invoke, then check the
 * environment. A PPRDSExceptionORB sent back by the server is rethrown as itself, and any other
 * user exception becomes CORBA UNKNOWN. Both operations use the same repository ids and the same
 * rule of having no local object.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

/**
 * Client stub for PPRDSLogonORB: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _PPRDSLogonORBStub extends org.omg.CORBA.portable.ObjectImpl implements PPRDSLogonORB {

    public DispatcherTokenORB logon(String userName, String password, String host) throws PPRDSExceptionORB {
        org.omg.CORBA.Request _request = _request("logon");
        // The ORB can only recognise PPRDSExceptionORB in the reply if its TypeCode is registered
        // before invoke; without it, the error could not be rethrown as its own type.
        _request.exceptions().add(PPRDSExceptionORBHelper.type());
        _request.add_in_arg().insert_string(userName);
        _request.add_in_arg().insert_string(password);
        _request.add_in_arg().insert_string(host);
        // The holder is inserted as a Streamable, so the reply's return value is unmarshalled
        // straight into _result.value.
        DispatcherTokenORBHolder _result = new DispatcherTokenORBHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        // With the dynamic interface, invoke does not throw user exceptions; they are left in the
        // request's environment and must be looked up here.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(PPRDSExceptionORBHelper.type()))
                throw PPRDSExceptionORBHelper.extract(_except);
            // Any user exception other than PPRDSExceptionORB is outside the signature, so it is
            // reported as the system exception UNKNOWN with the original text.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    public boolean logoff(byte[] sessionToken) throws PPRDSExceptionORB {
        org.omg.CORBA.Request _request = _request("logoff");
        _request.exceptions().add(PPRDSExceptionORBHelper.type());
        ByteArrayHelper.insert(_request.add_in_arg(), sessionToken);
        org.omg.CORBA.Any _result = _request.return_value();
        // No holder exists for a boolean, so the return Any is given the primitive boolean
        // TypeCode before invoke; this tells the ORB how to decode the reply. ORB.init() with no
        // arguments is used here only as a TypeCode factory.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(PPRDSExceptionORBHelper.type()))
                throw PPRDSExceptionORBHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // Reads the boolean the ORB decoded into the Any typed above.
        return _result.extract_boolean();
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:PPRDSLogonORB:1.0"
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
