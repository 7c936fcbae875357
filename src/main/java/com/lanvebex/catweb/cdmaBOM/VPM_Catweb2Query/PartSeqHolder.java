/*
 * Streamable holder for the String[][] part sequence that forwards _read, _write and _type to
 * PartSeqHelper, so the value can serve as an out or inout argument or sit in an Any. value stays
 * null until it is set or read.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PartSeqHolder
    implements Streamable
{
    public String[][] value;

    public PartSeqHolder()
    {
    }

    public PartSeqHolder(String[][] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = PartSeqHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        PartSeqHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PartSeqHelper.type();
    }
}
