/*
 * Holds one double array for out or inout parameters and Any insertion. _read replaces the field
 * with a newly read array and _write sends the current field, both through TYP_MatHelper with its
 * 12-element bound.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TYP_MatHolder
    implements Streamable
{

    public TYP_MatHolder()
    {
    }

    public TYP_MatHolder(double initial[])
    {
        value = initial;
    }

    public void _read(InputStream istream)
    {
        value = TYP_MatHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        TYP_MatHelper.write(ostream, value);
    }

    public TypeCode _type()
    {
        return TYP_MatHelper.type();
    }

    public double value[];
}
