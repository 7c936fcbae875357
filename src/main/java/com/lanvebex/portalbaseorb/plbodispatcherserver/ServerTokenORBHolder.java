/*
 * Holds one ServerTokenORB for out or inout parameters and for Any insertion, delegating
 * marshalling and the type code to ServerTokenORBHelper.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServerTokenORBHolder implements Streamable {

    //    constructors

    public ServerTokenORBHolder()
    {
          // Starts with an empty struct so value is not null before _read; _read then swaps in a
          // new object rather than filling this one.
          value = new ServerTokenORB();
    }

    public ServerTokenORBHolder(ServerTokenORB value)
    {
        this.value = value;
    }

    //    implementation of org.omg.CORBA.portable.Streamable::_read
    //    and org.omg.CORBA.portable.Streamable::_write

    public void _read(InputStream i)
    {
         value = ServerTokenORBHelper.read(i);
    }

    public void _write(OutputStream o)
    {
          ServerTokenORBHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return ServerTokenORBHelper.type();
    }

    //    instance fields

    public ServerTokenORB value;

}
