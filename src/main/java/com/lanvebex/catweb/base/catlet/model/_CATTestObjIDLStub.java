/*
 * Client-side proxy. waitDuring builds a dynamic request that carries secs as an IDL long and
 * invokes it, blocking until it completes. _ids reports the repository id that the helper's bind
 * passes along.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ObjectImpl;

public class _CATTestObjIDLStub extends ObjectImpl implements CATTestObjIDL
{
    public _CATTestObjIDLStub()
    {
    }

    public void waitDuring(int secs) 
    {
        Request _req = _request("waitDuring");
        _req.add_in_arg().insert_long(secs);
        _req.invoke();
    }    
    public static final String[] _interfaces = new String[]{"IDL:CATTestObjIDL:1.0"};

    public java.lang.Object _deref()
    {
        return null;
    }

    public String[] _ids()
    {
        return _interfaces;
    }

}
