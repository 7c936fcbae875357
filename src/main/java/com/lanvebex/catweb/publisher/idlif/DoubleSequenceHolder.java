/*
 * Holds a double array for out or inout sequence parameters and streams it through
 * DoubleSequenceHelper. With the no-argument constructor, value starts null. _read replaces the
 * array with a new one rather than filling the existing one.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DoubleSequenceHolder implements Streamable
{
    public double[] value;

    public DoubleSequenceHolder() {}

    public DoubleSequenceHolder(double[] value)
    {
        this.value  = value;
    }

    public void _read(InputStream in)
    {
        this.value  = DoubleSequenceHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        DoubleSequenceHelper.write(out, this.value);
    }

    public TypeCode _type()
    {
        return DoubleSequenceHelper.type();
    }
}
