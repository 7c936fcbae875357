/*
 * Holds a ServerTokenORB array for out or inout parameters and lets an Any carry one, deferring
 * all marshalling and the type code to ServerTokenListORBHelper.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ServerTokenListORBHolder implements Streamable {

    //    constructors

    public ServerTokenListORBHolder()
    {
    }

    public ServerTokenListORBHolder(ServerTokenORB[] value)
    {
        this.value = value;
    }

    //    implementation of org.omg.CORBA.portable.Streamable::_read
    //    and org.omg.CORBA.portable.Streamable::_write

    public void _read(InputStream i)
    {
         // Replaces value with a newly allocated array whose length comes from the stream header,
         // so any earlier array is not reused.
         value = ServerTokenListORBHelper.read(i);
    }

    public void _write(OutputStream o)
    {
          ServerTokenListORBHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return ServerTokenListORBHelper.type();
    }

    //    instance fields

    public ServerTokenORB[] value;

}
