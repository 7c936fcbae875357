/*
 * Client-side proxy that reads four string settings from a remote object through the Dynamic
 * Invocation Interface. Each method creates a request named after the operation, declares a string
 * result, invokes the request synchronously and extracts the answer. The class keeps no state of
 * its own; every request goes through the delegate held by ObjectImpl.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of the paths of the XML setting repository of the server.
 */
public class _CATXMLSettingRepositoryIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATXMLSettingRepositoryIDL
{
    public String getPathSeparator()
    {
        Request _r = _request("getPathSeparator");
        org.omg.CORBA.Any _ret = _r.return_value();
        // The result TypeCode must be set before invoke so the reply can be decoded as a string.
        // ORB.init() without arguments serves here only as a TypeCode factory.
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        return _ret.extract_string();
    }

    public String getFileSeparator()
    {
        Request _r = _request("getFileSeparator");
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        return _ret.extract_string();
    }

    public String getUserSettingPath()
    {
        Request _r = _request("getUserSettingPath");
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        return _ret.extract_string();
    }

    public String getReferenceSettingPath()
    {
        Request _r = _request("getReferenceSettingPath");
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        return _ret.extract_string();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATXMLSettingRepositoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
