/*
 * Wraps a VisuOption as a Streamable so VisuOptionHelper.insert can put it into an Any;
 * marshalling and the type code go through VisuOptionHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VisuOptionHolder
    implements Streamable
{

    /**
     * Stays null after the no-argument constructor until _read or the other constructor sets it;
     * _write passes it to VisuOptionHelper.write, which calls value() on it.
     */
    public VisuOption value;

    public VisuOptionHolder()
    {
    }

    public VisuOptionHolder(VisuOption visuoption)
    {
        value = visuoption;
    }

    public void _read(InputStream inputstream)
    {
        value = VisuOptionHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        VisuOptionHelper.write(outputstream, value);
    }

    public TypeCode _type()
    {
        return VisuOptionHelper.type();
    }
}
