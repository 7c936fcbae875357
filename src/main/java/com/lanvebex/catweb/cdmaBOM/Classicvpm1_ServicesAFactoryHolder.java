/*
 * Holds a Classicvpm1_ServicesAFactory reference in the public value field so it can be an out or
 * inout CORBA argument; _read, _write and _type hand the work to the helper class.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_ServicesAFactoryHolder
    implements Streamable
{

    /**
     * value stays null until it is assigned or set by _read.
     */
    public Classicvpm1_ServicesAFactoryHolder()
    {
    }

    public Classicvpm1_ServicesAFactoryHolder(Classicvpm1_ServicesAFactory value)
    {
        this.value = value;
    }

    public void _read(InputStream inputstream)
    {
        this.value = Classicvpm1_ServicesAFactoryHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        Classicvpm1_ServicesAFactoryHelper.write(outputstream, this.value);
    }

    public TypeCode _type()
    {
        return Classicvpm1_ServicesAFactoryHelper.type();
    }

    public Classicvpm1_ServicesAFactory value;
}
