/*
 * Client side of the setting repository. Each method builds a Dynamic Invocation Interface request
 * named after the operation, adds in arguments in the order the skeleton reads them, and types the
 * short return and any out slots. It then sends the request with invoke and reads the out values
 * and the status back.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of a setting repository on the server; each call returns a status code.
 */
public class _CATSettingRepositoryORBStub extends org.omg.CORBA.portable.ObjectImpl implements CATSettingRepositoryORB
{
    public short writeSetting(String settingName, byte[] marshalledSetting)
    {
        Request _r = _request("writeSetting");
        _r.add_in_arg().insert_string(settingName);
        // The MarshalledSetting bytes go second, after the name, matching the skeleton's list
        // order.
        MarshalledSettingHelper.insert(_r.add_in_arg(), marshalledSetting);
        org.omg.CORBA.Any _ret = _r.return_value();
        // Without a return type code, the short status could not be decoded from the reply.
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        return _ret.extract_short();
    }

    public short readSetting(String settingName, MarshalledSettingHolder marshalledSetting)
    {
        Request _r = _request("readSetting");
        _r.add_in_arg().insert_string(settingName);
        // The reply is read straight into the caller's holder.
        _r.add_out_arg().insert_Streamable(marshalledSetting);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        return _ret.extract_short();
    }

    public short deleteSetting(String settingName)
    {
        Request _r = _request("deleteSetting");
        _r.add_in_arg().insert_string(settingName);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        return _ret.extract_short();
    }

    public short saveRepository()
    {
        // No arguments; only the status comes back.
        Request _r = _request("saveRepository");
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        return _ret.extract_short();
    }

    public short getRepositoryDirectory(org.omg.CORBA.StringHolder repositoryName)
    {
        Request _r = _request("getRepositoryDirectory");
        // The out argument is added and typed as a string so that the reply fills it; no value is
        // sent for it.
        org.omg.CORBA.Any _out0 = _r.add_out_arg();
        _out0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        // Out values are read only after invoke, once the reply has arrived; before that _out0
        // holds nothing.
        repositoryName.value = _out0.extract_string();
        return _ret.extract_short();
    }

    public short doesRepositoryDirectoryExist(String repositoryDirectory, org.omg.CORBA.BooleanHolder exists)
    {
        Request _r = _request("doesRepositoryDirectoryExist");
        _r.add_in_arg().insert_string(repositoryDirectory);
        // Added after the in directory argument, so its position matches the skeleton's boolean
        // out slot.
        org.omg.CORBA.Any _out1 = _r.add_out_arg();
        _out1.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        // The caller gets the exists flag through its holder and the status as the return value.
        exists.value = _out1.extract_boolean();
        return _ret.extract_short();
    }

    public short setRepositoryDirectory(String newRepositoryDirectory)
    {
        Request _r = _request("setRepositoryDirectory");
        _r.add_in_arg().insert_string(newRepositoryDirectory);
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        _r.invoke();
        return _ret.extract_short();
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATSettingRepositoryORB:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
