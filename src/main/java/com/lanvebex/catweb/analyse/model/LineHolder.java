/*
 * Wraps one Line as a Streamable for use with Any, handing reading, writing and the typecode to
 * LineHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class LineHolder
implements org.omg.CORBA.portable.Streamable
{
    public Line value;

    public LineHolder()
    {
	// A fresh holder starts with an all-zero Line, so _write sends four 0.0 values rather than
	// failing.
	value = new Line();
    }

    public LineHolder(Line initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = LineHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        LineHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return LineHelper.type();
    }
}
