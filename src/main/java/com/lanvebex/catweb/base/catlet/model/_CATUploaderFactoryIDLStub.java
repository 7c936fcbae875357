/*
 * Client proxy that turns each CATUploaderFactoryIDL call into a Dynamic Invocation Interface
 * request named after the operation. Arguments are appended with add_in_arg in parameter order, a
 * Holder is bound as the return value, and invoke blocks until the reply has filled it. The stub
 * keeps no state between calls, so the open, write and close sequence is only as well ordered as
 * its callers make it.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Request;

/**
 * DII client stub of the upload of a file to the server, packet by packet.
 */
public class _CATUploaderFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATUploaderFactoryIDL
{
    public UploaderError openFileOnServer(String _file_name)
    {
        Request _r = _request("openFileOnServer");
        _r.add_in_arg().insert_string(_file_name);
        UploaderErrorHolder _res = new UploaderErrorHolder();
        // The holder must be bound before invoke; that binding is how the ORB knows to unmarshal
        // the reply's result into _res.value.
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    public void writePacket(byte[] _packet_to_write)
    {
        Request _r = _request("writePacket");
        PacketIDLHelper.insert(_r.add_in_arg(), _packet_to_write);
        _r.invoke();
    }

    public void closeFileOnServer()
    {
        Request _r = _request("closeFileOnServer");
        _r.invoke();
    }

    public void setAsciiMode(AsciiFormatIDL _ascii_format)
    {
        Request _r = _request("setAsciiMode");
        AsciiFormatIDLHelper.insert(_r.add_in_arg(), _ascii_format);
        _r.invoke();
    }

    public AsciiFormatIDL getAsciiMode()
    {
        Request _r = _request("getAsciiMode");
        AsciiFormatIDLHolder _res = new AsciiFormatIDLHolder();
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATUploaderFactoryIDL:1.0", "IDL:CATFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
