/*
 * Sends the two creation requests by dynamic invocation, each with the implementation code and
 * then the name as string arguments. createFactory reads its reply through a CATFactoryIDLHolder;
 * createObject reads a plain object reference that the caller narrows to use as a specific
 * interface.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of the global factory of a server, which creates the other remote objects by
 * implementation code and library name.
 */
public class _CATGlobalFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATGlobalFactoryIDL
{
    public CATFactoryIDL createFactory(String impl_code, String impl_name)
    {
        Request _r = _request("createFactory");
        _r.add_in_arg().insert_string(impl_code);
        _r.add_in_arg().insert_string(impl_name);
        CATFactoryIDLHolder _res = new CATFactoryIDLHolder();
        // The holder, set as return value before invoke, gives the reply its CATFactoryIDL type
        // and receives the decoded reference.
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    public org.omg.CORBA.Object createObject(String impl_code, String impl_name)
    {
        Request _r = _request("createObject");
        _r.add_in_arg().insert_string(impl_code);
        _r.add_in_arg().insert_string(impl_name);
        org.omg.CORBA.Any _ret = _r.return_value();
        // Typing the return as tk_objref lets a reference of any interface come back;
        // extract_Object reads it after invoke.
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_objref));
        _r.invoke();
        return _ret.extract_Object();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATGlobalFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
