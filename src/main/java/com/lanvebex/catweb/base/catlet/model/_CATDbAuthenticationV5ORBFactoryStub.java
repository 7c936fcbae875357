/*
 * Asks a remote factory for a new V5 database authentication object through a dynamic create
 * request and returns the reference the server sends back.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Request;

/**
 * DII client stub of the factory of V5 database authentication objects.
 */
public class _CATDbAuthenticationV5ORBFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements CATDbAuthenticationV5ORBFactory
{
    public CATDbAuthenticationV5ORB create()
    {
        Request _r = _request("create");
        CATDbAuthenticationV5ORBHolder _res = new CATDbAuthenticationV5ORBHolder();
        // Registering the holder as the return slot before invoke is what lets the reply land in
        // _res.value.
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATDbAuthenticationV5ORBFactory:1.0", "IDL:CATFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
