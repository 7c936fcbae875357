/*
 * Client of a remote file streamer: each method sends one Dynamic Invocation Interface request
 * with zero or one argument and decodes the typed reply. A caller can learn the file name, total
 * length, packet count and packet size. It can then fetch the content by repeated getNextPacket
 * calls, and read or change the ASCII format setting.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;

/**
 * DII client stub of a server file read packet by packet.
 */
public class _CATStreamerIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATStreamerIDL
{
    public String getFileName()
    {
        Request _r = _request("getFileName");
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        _r.invoke();
        return _ret.extract_string();
    }

    public int getTotalLength()
    {
        Request _r = _request("getTotalLength");
        org.omg.CORBA.Any _ret = _r.return_value();
        // IDL long is 32 bits, so tk_long maps to a Java int here.
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _r.invoke();
        return _ret.extract_long();
    }

    public int getNumberOfPackets()
    {
        Request _r = _request("getNumberOfPackets");
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _r.invoke();
        return _ret.extract_long();
    }

    public int getSizeOfPackets()
    {
        Request _r = _request("getSizeOfPackets");
        org.omg.CORBA.Any _ret = _r.return_value();
        _ret.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _r.invoke();
        return _ret.extract_long();
    }

    public byte[] getNextPacket()
    {
        // The stub keeps no packet position of its own, so which packet comes next depends only on
        // the remote object.
        Request _r = _request("getNextPacket");
        PacketIDLHolder _res = new PacketIDLHolder();
        // The packet is an octet sequence, decoded into the holder's byte array during invoke.
        _r.return_value().insert_Streamable(_res);
        _r.invoke();
        return _res.value;
    }

    public void setAsciiMode(AsciiFormatIDL asciiFormat)
    {
        Request _r = _request("setAsciiMode");
        AsciiFormatIDLHelper.insert(_r.add_in_arg(), asciiFormat);
        // No return type is declared, since the operation answers nothing.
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
    public static final String[] _interfaces = { "IDL:CATStreamerIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
