/*
 * Holds a double array in a public field so it can be passed as an out or inout argument or stored
 * in an Any. Its marshalling and its type code come from DoubleSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DoubleSeqHolder implements Streamable
{
    /**
     * Stays null after the no-argument constructor until _read or the caller sets it.
     */
    public double value[];
    public DoubleSeqHolder()
    {
    }

    public DoubleSeqHolder(double values[])
    {
        value = values;
    }

    public void _read(InputStream inputstream)
    {
        value = DoubleSeqHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        DoubleSeqHelper.write(outputstream, value);
    }

    public TypeCode _type()
    {
        return DoubleSeqHelper.type();
    }
}
