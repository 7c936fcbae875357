/*
 * Forwards two remote calls as dynamic requests. isAuthenticationRequired answers a boolean;
 * authenticate sends a name and a password and answers a 32-bit int whose meaning the server
 * decides.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of the database authentication object.
 */
public class _CATDbAuthenticationORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATDbAuthenticationORB
{
    public boolean isAuthenticationRequired()
    {
        Request _r = _request("isAuthenticationRequired");
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _r.invoke();
        return _ret.extract_boolean();
    }

    public int authenticate(String name, String password)
    {
        Request _r = _request("authenticate");
        // Arguments are added in the order the server reads them, name first and then password;
        // swapping them would send each in the other's place.
        _r.add_in_arg().insert_string(name);
        _r.add_in_arg().insert_string(password);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _r.invoke();
        return _ret.extract_long();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATDbAuthenticationORB:1.0", "IDL:CATFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
