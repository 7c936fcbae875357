/*
 * Sends startProfiling and stopProfiling requests, neither with arguments, by dynamic invocation.
 * Neither sets a return value, and the stub keeps no on or off state of its own.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Request;

/**
 * DII client stub that switches the profiler of a server on and off.
 */
public class _CATProfilerActivationIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATProfilerActivationIDL
{
    public void startProfiling()
    {
        // Nothing is read back; the call returns once invoke completes.
        Request _r = _request("startProfiling");
        _r.invoke();
    }

    public void stopProfiling()
    {
        Request _r = _request("stopProfiling");
        _r.invoke();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATProfilerActivationIDL:1.0", "IDL:CATFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
