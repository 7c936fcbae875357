/*
 * Carries one LinkedPartNlsIDL as a CORBA Streamable, forwarding _read, _write and _type to
 * LinkedPartNlsIDLHelper.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LinkedPartNlsIDLHolder
    implements Streamable
{

    public LinkedPartNlsIDLHolder()
    {
        // Starts with an empty record whose arrays are null. It must be filled in or replaced
        // before _write, which otherwise raises MARSHAL on coid.
        value = new LinkedPartNlsIDL();
    }

    public LinkedPartNlsIDLHolder(LinkedPartNlsIDL value)
    {
        this.value = value;
    }

    public void _read(InputStream _in_strm)
    {
        value = LinkedPartNlsIDLHelper.read(_in_strm);
    }

    public void _write(OutputStream _out_strm)
    {
        LinkedPartNlsIDLHelper.write(_out_strm, value);
    }

    public TypeCode _type()
    {
        return LinkedPartNlsIDLHelper.type();
    }

    public LinkedPartNlsIDL value;
}
