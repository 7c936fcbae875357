/*
 * Asks a remote streamer factory to open a file through the Dynamic Invocation Interface. The file
 * name and binary flag go in, the caller's StreamErrorHolder is bound to the out argument, and the
 * new streamer reference is decoded into a CATStreamerIDLHolder.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Request;

/**
 * DII client stub of the factory of file streamers.
 */
public class _CATStreamerFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATStreamerFactoryIDL
{
    public CATStreamerIDL create(String fileName, boolean binary, StreamErrorHolder error)
    {
        Request _r = _request("create");
        _r.add_in_arg().insert_string(fileName);
        // The arguments are positional: file name, then binary flag, then the error out slot.
        _r.add_in_arg().insert_boolean(binary);
        // The reply is read straight into the caller's holder.
        _r.add_out_arg().insert_Streamable(error);
        CATStreamerIDLHolder _res = new CATStreamerIDLHolder();
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATStreamerFactoryIDL:1.0", "IDL:CATFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
