/*
 * Makes the same two calls as the authentication stub, sent by dynamic invocation.
 * isAuthenticationRequired answers a boolean, and authenticate sends two strings and answers a
 * 32-bit int; the id list holds only the V5 interface id.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of the V5 database authentication object.
 */
public class _CATDbAuthenticationV5ORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATDbAuthenticationV5ORB
{
    public boolean isAuthenticationRequired()
    {
        Request _r = _request("isAuthenticationRequired");
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _r.invoke();
        return _ret.extract_boolean();
    }

    public int authenticate(String Arg1, String Arg2)
    {
        Request _r = _request("authenticate");
        // Arg1 is sent before Arg2, and that order alone fixes which string the server reads
        // first.
        _r.add_in_arg().insert_string(Arg1);
        _r.add_in_arg().insert_string(Arg2);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _r.invoke();
        return _ret.extract_long();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATDbAuthenticationV5ORB:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
