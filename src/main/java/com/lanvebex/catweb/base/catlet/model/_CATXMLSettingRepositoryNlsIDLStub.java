/*
 * Client-side proxy for the Nls variant of the setting paths. Each method names an operation,
 * attaches an NlsStringHolder as the result, invokes the request synchronously and returns the
 * holder's value. Its id array also serves the server skeleton, keeping both sides on one
 * repository id.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;

import org.omg.CORBA.Request;

/**
 * DII client stub of the paths, as NlsStrings, of the XML setting repository of the server.
 */
public class _CATXMLSettingRepositoryNlsIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATXMLSettingRepositoryNlsIDL
{
    public NlsString getPathSeparator()
    {
        Request _r = _request("getPathSeparator");
        NlsStringHolder _res = new NlsStringHolder();
        // Inserting the holder gives the result Any its TypeCode and storage, so the reply is
        // decoded into _res, whose value is read only after invoke returns.
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    public NlsString getFileSeparator()
    {
        Request _r = _request("getFileSeparator");
        NlsStringHolder _res = new NlsStringHolder();
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    public NlsString getUserSettingPath()
    {
        Request _r = _request("getUserSettingPath");
        NlsStringHolder _res = new NlsStringHolder();
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    public NlsString getReferenceSettingPath()
    {
        Request _r = _request("getReferenceSettingPath");
        NlsStringHolder _res = new NlsStringHolder();
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATXMLSettingRepositoryNlsIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
