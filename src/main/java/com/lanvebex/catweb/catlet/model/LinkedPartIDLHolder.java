/*
 * Wraps one LinkedPartIDL so it can travel as a CORBA Streamable, passing reads, writes and the
 * TypeCode through to LinkedPartIDLHelper.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LinkedPartIDLHolder
    implements Streamable
{

    public LinkedPartIDLHolder()
    {
        // The default value has null arrays, so writing it unchanged raises MARSHAL at the first
        // check in the helper's write, the one on coid.
        value = new LinkedPartIDL();
    }

    public LinkedPartIDLHolder(LinkedPartIDL value)
    {
        this.value = value;
    }

    public void _read(InputStream _in_strm)
    {
        value = LinkedPartIDLHelper.read(_in_strm);
    }

    public void _write(OutputStream _out_strm)
    {
        LinkedPartIDLHelper.write(_out_strm, value);
    }

    public TypeCode _type()
    {
        return LinkedPartIDLHelper.type();
    }

    public LinkedPartIDL value;
}
