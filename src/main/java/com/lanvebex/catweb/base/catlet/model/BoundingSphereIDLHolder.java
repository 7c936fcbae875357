package com.lanvebex.catweb.base.catlet.model;

/**
 * Wraps a float array as a CORBA Streamable whose _read, _write and _type forward to
 * BoundingSphereIDLHelper.
 */
public final class BoundingSphereIDLHolder implements org.omg.CORBA.portable.Streamable {
    public float[] value;

    /**
     * value stays null until it is set or _read runs.
     */
    public BoundingSphereIDLHolder() {}

    public BoundingSphereIDLHolder(float[] initial)
    {
        this.value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = com.lanvebex.catweb.base.catlet.model.BoundingSphereIDLHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        com.lanvebex.catweb.base.catlet.model.BoundingSphereIDLHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.BoundingSphereIDLHelper.type();
    }
}
