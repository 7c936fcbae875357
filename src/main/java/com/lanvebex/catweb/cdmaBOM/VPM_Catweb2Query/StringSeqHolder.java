/*
 * Holds one String array for out or inout parameters and Any insertion. _read and _write delegate
 * to StringSeqHelper, so on read the array is sized from the incoming header, and _type returns
 * the cached unbounded sequence code.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StringSeqHolder
    implements Streamable
{

    public StringSeqHolder()
    {
    }

    public StringSeqHolder(String initial[])
    {
        value = initial;
    }

    public void _read(InputStream istream)
    {
        value = StringSeqHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        StringSeqHelper.write(ostream, value);
    }

    public TypeCode _type()
    {
        return StringSeqHelper.type();
    }

    public String value[];
}
