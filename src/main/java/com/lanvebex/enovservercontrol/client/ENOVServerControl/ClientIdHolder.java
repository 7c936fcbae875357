/*
 * Wraps a client id byte array as a Streamable, for example for the out_clientId parameter of
 * ServerControl.switchTo, and hands all marshalling to ClientIdHelper.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import org.omg.CORBA.TypeCode;

public final class ClientIdHolder implements org.omg.CORBA.portable.Streamable
{
    public byte[] value;

    /**
     * Leaves value null, so it must be set before _write, because the helper reads its length.
     */
    public ClientIdHolder()
    {
    }

    public ClientIdHolder(byte[] __arg)
    {
        value = __arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {value = ClientIdHelper.read(in);}

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {ClientIdHelper.write(out,value);}

    public TypeCode _type()
    {return ClientIdHelper.type();}
}
