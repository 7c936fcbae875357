/*
 * Wraps a ServerIDL in a public mutable field so it can be passed as a CORBA out or inout
 * argument, and hands reading, writing and the type code to ServerIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServerIDLHolder
    implements Streamable
{

    public ServerIDL value;

    public ServerIDLHolder()
    {
        // Starts with a fresh ServerIDL rather than null.
        value = new ServerIDL();
    }

    public ServerIDLHolder(ServerIDL initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value with a newly read object instead of filling in the existing one.
     */
    public void _read(InputStream in)
    {
        value = ServerIDLHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        ServerIDLHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return ServerIDLHelper.type();
    }
}
