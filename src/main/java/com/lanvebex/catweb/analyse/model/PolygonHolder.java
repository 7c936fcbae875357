/*
 * Streamable wrapper for a Polygon that hands reading, writing and its TypeCode to PolygonHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class PolygonHolder
    implements org.omg.CORBA.portable.Streamable
{
    public Polygon value;

    public PolygonHolder()
    {
        value = new Polygon();
    }

    public PolygonHolder(Polygon that)
    {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with a newly decoded Polygon rather than updating the current one.
        value = PolygonHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        PolygonHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return PolygonHelper.type();
    }
}
