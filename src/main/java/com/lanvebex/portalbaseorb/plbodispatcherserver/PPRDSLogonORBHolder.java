/*
 * Carries a PPRDSLogonORB reference as an out or inout argument; stream reads, writes and the type
 * code all come from PPRDSLogonORBHelper.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PPRDSLogonORBHolder implements Streamable {

    //    constructors

    public PPRDSLogonORBHolder()
    {
    }

    public PPRDSLogonORBHolder(PPRDSLogonORB value)
    {
        // Unlike the no-argument constructor, which leaves value null, this one keeps the given
        // reference as is.
        this.value = value;
    }

    //    implementation of org.omg.CORBA.portable.Streamable::_read
    //    and org.omg.CORBA.portable.Streamable::_write

    public void _read(InputStream i)
    {
         // Replaces value with the narrowed reference, which is null when the stream held a nil
         // reference.
         value = PPRDSLogonORBHelper.read(i);
    }

    public void _write(OutputStream o)
    {
          PPRDSLogonORBHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PPRDSLogonORBHelper.type();
    }

    //    instance fields

    public PPRDSLogonORB value;

}
