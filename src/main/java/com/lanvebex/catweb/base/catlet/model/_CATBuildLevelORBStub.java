/*
 * Sends getServerBuildLevel as a dynamic invocation request and reads back the string the server
 * answers; _ids reports the build-level and base factory ids.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of the build level query of a server.
 */
public class _CATBuildLevelORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATBuildLevelORB
{
    public String getServerBuildLevel()
    {
        Request _r = _request("getServerBuildLevel");
        org.omg.CORBA.Any _ret = _r.return_value();
        // The return slot is typed as a string before invoke so the reply can be decoded into it;
        // extract_string then reads it.
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        return _ret.extract_string();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATBuildLevelORB:1.0", "IDL:CATFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
