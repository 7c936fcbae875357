/*
 * Asks a remote factory to create an NlsString-named file streamer through the Dynamic Invocation
 * Interface. The file name and delete flag go as in arguments, and the caller's error holder is
 * the out argument. The streamer reference comes back through a CATStreamerNlsIDLHolder.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.Request;

/**
 * DII client stub of the factory of streamers of files named by NlsStrings.
 */
public class _CATStreamerNlsFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATStreamerNlsFactoryIDL
{
    public CATStreamerNlsIDL create(NlsString _file_name, boolean _delete_after_streamed, StreamNlsErrorHolder _error)
    {
        Request _r = _request("create");
        // The NlsString needs its helper to be encoded as a user type. These three arguments must
        // stay in the order the skeleton's NVList lists them.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_r.add_in_arg(), _file_name);
        _r.add_in_arg().insert_boolean(_delete_after_streamed);
        // The reply is read straight into the caller's holder.
        _r.add_out_arg().insert_Streamable(_error);
        CATStreamerNlsIDLHolder _res = new CATStreamerNlsIDLHolder();
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATStreamerNlsFactoryIDL:1.0", "IDL:CATFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
