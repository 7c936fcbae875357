/*
 * Streamable holder for CWPRGBImageIDL that hands reading, writing and the TypeCode to
 * CWPRGBImageIDLHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CWPRGBImageIDLHolder
    implements Streamable
{
    public CWPRGBImageIDL value;

    public CWPRGBImageIDLHolder()
    {
        // Starts with an empty image (zero width and height, null pixel array) rather than null.
        value = new CWPRGBImageIDL();
    }

    public CWPRGBImageIDLHolder(CWPRGBImageIDL initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream stream)
    {
        // Replaces the held object with a new one decoded from the stream, rather than filling in
        // the old one.
        value = CWPRGBImageIDLHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        CWPRGBImageIDLHelper.write(stream, value);
    }

    public TypeCode _type()
    {
        return CWPRGBImageIDLHelper.type();
    }
}
