/*
 * Streamable wrapper that lets a LightNode travel as an out or inout argument or inside an Any.
 * _read, _write and _type all forward to LightNodeHelper, and _read replaces value with a new
 * object.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LightNodeHolder
    implements Streamable
{
    public LightNode value;

    public LightNodeHolder()
    {
        // The no-argument form starts with an empty LightNode rather than null.
        value = new LightNode();
    }

    public LightNodeHolder(LightNode initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = LightNodeHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        LightNodeHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return LightNodeHelper.type();
    }
}
