/*
 * Wraps a People reference as a Streamable so that it can travel as an out or inout argument. All
 * marshalling and the TypeCode come from PeopleHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PeopleHolder implements Streamable
{
    public People value;
    public PeopleHolder()
    {
    }

    public PeopleHolder(People initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream _is)
    {
        // Stores the narrowed reference read from the stream, which may be null.
        value = PeopleHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        PeopleHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return PeopleHelper.type();
    }
}
