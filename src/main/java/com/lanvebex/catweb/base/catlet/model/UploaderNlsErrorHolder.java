/*
 * Holds an UploaderNlsError in a public mutable field so it can serve as a CORBA out or inout
 * parameter, leaving stream and type-code work to UploaderNlsErrorHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class UploaderNlsErrorHolder
    implements Streamable
{

    public UploaderNlsError value;

    /**
     * Leaves value null, so calling _write before a value is set throws NullPointerException in
     * the helper.
     */
    public UploaderNlsErrorHolder()
    {
    }

    public UploaderNlsErrorHolder(UploaderNlsError initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = UploaderNlsErrorHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        UploaderNlsErrorHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return UploaderNlsErrorHelper.type();
    }
}
