/*
 * Holds one CATPrintParametersIDL as a Streamable for out or inout arguments and for Any
 * insertion. _read, _write and _type are delegated to CATPrintParametersIDLHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATPrintParametersIDLHolder
    implements Streamable
{
    public CATPrintParametersIDL value;
    
    public CATPrintParametersIDLHolder()
    {
        // Begins with a default struct rather than null: all floats 0, the flag false and the
        // object fields null.
        value = new CATPrintParametersIDL();
    }

    public CATPrintParametersIDLHolder(CATPrintParametersIDL initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CATPrintParametersIDLHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CATPrintParametersIDLHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CATPrintParametersIDLHelper.type();
    }
}
