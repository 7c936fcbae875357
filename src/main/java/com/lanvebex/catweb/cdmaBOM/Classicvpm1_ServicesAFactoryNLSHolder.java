/*
 * Keeps one Classicvpm1_ServicesAFactoryNLS reference in the public value field so it can serve as
 * a CORBA out or inout argument; _read, _write and _type all go through the helper class.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_ServicesAFactoryNLSHolder
    implements Streamable
{

    /**
     * value is null until assigned or read from a stream.
     */
    public Classicvpm1_ServicesAFactoryNLSHolder()
    {
    }

    public Classicvpm1_ServicesAFactoryNLSHolder(Classicvpm1_ServicesAFactoryNLS value)
    {
        this.value = value;
    }

    public void _read(InputStream inputstream)
    {
        this.value = Classicvpm1_ServicesAFactoryNLSHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        Classicvpm1_ServicesAFactoryNLSHelper.write(outputstream, this.value);
    }

    public TypeCode _type()
    {
        return Classicvpm1_ServicesAFactoryNLSHelper.type();
    }

    public Classicvpm1_ServicesAFactoryNLS value;
}
