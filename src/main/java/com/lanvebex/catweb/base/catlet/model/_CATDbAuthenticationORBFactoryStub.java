/*
 * Asks a remote factory for a new database authentication object through a dynamic create request;
 * the reply comes back as a CATDbAuthenticationORB reference.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Request;

/**
 * DII client stub of the factory of database authentication objects.
 */
public class _CATDbAuthenticationORBFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements CATDbAuthenticationORBFactory
{
    public CATDbAuthenticationORB create()
    {
        Request _r = _request("create");
        CATDbAuthenticationORBHolder _res = new CATDbAuthenticationORBHolder();
        // The holder goes into the return slot before invoke, so its value is filled in when the
        // reply is read and is then returned below.
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATDbAuthenticationORBFactory:1.0", "IDL:CATFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
