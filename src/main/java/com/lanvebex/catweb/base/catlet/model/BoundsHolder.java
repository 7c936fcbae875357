package com.lanvebex.catweb.base.catlet.model;

/**
 * Wraps a four-float array as a CORBA Streamable whose _read, _write and _type forward to
 * BoundsHelper.
 */
public final class BoundsHolder implements org.omg.CORBA.portable.Streamable {
    public float[] value;

    public BoundsHolder() {}

    public BoundsHolder(float[] initial)
    {
        this.value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        // _read returns a new 4-element array, replacing any earlier value.
        value = com.lanvebex.catweb.base.catlet.model.BoundsHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        com.lanvebex.catweb.base.catlet.model.BoundsHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.BoundsHelper.type();
    }
}
