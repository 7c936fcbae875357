/*
 * Wraps a Line array as a Streamable for use with Any, handing all work to LinesHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class LinesHolder
implements org.omg.CORBA.portable.Streamable
{
    public Line[] value;

    /**
     * value starts as null, so _write before it is set fails in LinesHelper.write.
     */
    public LinesHolder()
    {
    }

    public LinesHolder(Line[] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = LinesHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        LinesHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return LinesHelper.type();
    }
}
