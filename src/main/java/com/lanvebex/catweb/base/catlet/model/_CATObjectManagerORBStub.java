/*
 * Sends reference-count calls on a remote object by dynamic invocation, each passing that object
 * as an object reference argument. remoteRefCount reads back a 32-bit int, while remoteDuplicate
 * and remoteRelease answer nothing.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of the reference counting of remote objects.
 */
public class _CATObjectManagerORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATObjectManagerORB
{
    public int remoteRefCount(org.omg.CORBA.Object CATObjectORB)
    {
        Request _r = _request("remoteRefCount");
        _r.add_in_arg().insert_Object(CATObjectORB);
        org.omg.CORBA.Any _ret = _r.return_value();
        // tk_long is CORBA's 32-bit integer, hence the int result read with extract_long.
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _r.invoke();
        return _ret.extract_long();
    }

    public void remoteDuplicate(org.omg.CORBA.Object CATObjectORB)
    {
        Request _r = _request("remoteDuplicate");
        // The reference is passed as a plain object, so any remote object can be named; the stub
        // itself keeps no count.
        _r.add_in_arg().insert_Object(CATObjectORB);
        _r.invoke();
    }

    public void remoteRelease(org.omg.CORBA.Object CATObjectORB)
    {
        Request _r = _request("remoteRelease");
        _r.add_in_arg().insert_Object(CATObjectORB);
        _r.invoke();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATObjectManagerORB:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
