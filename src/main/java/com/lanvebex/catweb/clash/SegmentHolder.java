/*
 * Carries a float array through CORBA streams and Anys, handing reading, writing and its TypeCode
 * to SegmentHelper.
 */
package com.lanvebex.catweb.clash;

public final class SegmentHolder implements org.omg.CORBA.portable.Streamable
{

    public float[] value;

    public SegmentHolder()
    {

    }

    public SegmentHolder(float[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // Replaces value with a newly read array.
        value = SegmentHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        SegmentHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SegmentHelper.type();
    }
}
