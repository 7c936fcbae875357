/*
 * Holds an UploaderError in a public mutable field for use as a CORBA out or inout parameter,
 * passing stream and type-code work to UploaderErrorHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class UploaderErrorHolder
    implements Streamable
{

    public UploaderError value;

    /**
     * Leaves value null, so calling _write before a value is set throws NullPointerException in
     * the helper.
     */
    public UploaderErrorHolder()
    {
    }

    public UploaderErrorHolder(UploaderError initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = UploaderErrorHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        UploaderErrorHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return UploaderErrorHelper.type();
    }
}
