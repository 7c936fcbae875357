/*
 * Holds a SystemInfoIDL in a public mutable field so it can be passed as a CORBA out or inout
 * argument, with all stream and type-code work done by SystemInfoIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class SystemInfoIDLHolder
    implements Streamable
{

    public SystemInfoIDL value;

    public SystemInfoIDLHolder()
    {
        // Starts with an empty SystemInfoIDL whose ints are 0 and whose array is null.
        value = new SystemInfoIDL();
    }

    public SystemInfoIDLHolder(SystemInfoIDL initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = SystemInfoIDLHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        SystemInfoIDLHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return SystemInfoIDLHelper.type();
    }
}
