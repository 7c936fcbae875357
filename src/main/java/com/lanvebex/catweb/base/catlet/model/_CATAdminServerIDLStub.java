/*
 * Sends each CATAdminServerIDL call as a dynamic request named after the method; the server side
 * matches these names in _CATAdminServerIDLSkeleton._invoke.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of the administration object of a launched server.
 */
public class _CATAdminServerIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATAdminServerIDL
{
    public void stop()
    {
        Request _r = _request("stop");
        _r.invoke();
    }

    public short getLicensingStatus()
    {
        Request _r = _request("getLicensingStatus");
        org.omg.CORBA.Any _ret = _r.return_value();
        // The return type is declared before invoke so the reply can be decoded; extract_short
        // reads it afterwards.
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        return _ret.extract_short();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATAdminServerIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    /**
     * Null marks this as a client proxy; the servant base returns itself.
     */
    public java.lang.Object _deref()
    {
        return null;
    }

}
