/*
 * Wraps a CompressedValue byte array so that it can travel as a CORBA out or inout value or inside
 * an Any. All reading, writing and typecode work is delegated to CompressedValueHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for CompressedValue byte arrays.
 */
public final class CompressedValueHolder
    implements Streamable
{

    public byte value[];

    /**
     * value stays null until it is assigned or read.
     */
    public CompressedValueHolder()
    {
    }

    /**
     * The array is kept by reference, not copied.
     */
    public CompressedValueHolder(byte initialValue[])
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CompressedValueHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CompressedValueHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CompressedValueHelper.type();
    }

}
