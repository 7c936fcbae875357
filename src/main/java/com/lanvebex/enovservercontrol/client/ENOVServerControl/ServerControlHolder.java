/*
 * Carries one ServerControl reference so it can serve as an out or inout argument, passing stream
 * reads, writes and the TypeCode through to ServerControlHelper.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServerControlHolder
    implements Streamable
{
    public ServerControl value;

    public ServerControlHolder()
    {
    }

    public ServerControlHolder(ServerControl ServerControlPara)
    {
        value = ServerControlPara;
    }

    public void _read(InputStream stream)
    {
        // Replaces value with the narrowed reference from the stream, which is null for a null
        // reference.
        value = ServerControlHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        ServerControlHelper.write(stream, value);
    }

    public TypeCode _type()
    {
        return ServerControlHelper.type();
    }
}
