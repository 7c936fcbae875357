/*
 * Asks a remote factory for a setting repository by name through the Dynamic Invocation Interface,
 * sending the name as an in string and receiving the reference into a holder.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Request;

/**
 * DII client stub of the factory of setting repositories.
 */
public class _CATSettingFactoryORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATSettingFactoryORB
{
    public CATSettingRepositoryORB getSettingRepository(String name)
    {
        Request _r = _request("getSettingRepository");
        _r.add_in_arg().insert_string(name);
        CATSettingRepositoryORBHolder _res = new CATSettingRepositoryORBHolder();
        // Binding the holder to the return Any makes invoke decode the reference straight into
        // _res.value.
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATSettingFactoryORB:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
