/*
 * Wraps one PPRDSExceptionORB so CORBA streams can read it into, or write it from, an out or inout
 * argument; _read, _write and _type all hand off to PPRDSExceptionORBHelper, which owns the wire
 * format and type code.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PPRDSExceptionORBHolder implements Streamable {

    //    constructors

    public PPRDSExceptionORBHolder()
    {
        // Starts with an empty exception object, so a fresh holder has a non-null value until
        // _read replaces it.
        value = new PPRDSExceptionORB();
    }

    public PPRDSExceptionORBHolder(PPRDSExceptionORB value)
    {
        this.value = value;
    }

    //    implementation of org.omg.CORBA.portable.Streamable::_read
    //    and org.omg.CORBA.portable.Streamable::_write

    public void _read(InputStream i)
    {
         value = PPRDSExceptionORBHelper.read(i);
    }

    public void _write(OutputStream o)
    {
          PPRDSExceptionORBHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PPRDSExceptionORBHelper.type();
    }

    //    instance fields

    public PPRDSExceptionORB value;

}
