/*
 * Streamable wrapper around a FaceDataNls array in value. Reading, writing and type lookup are
 * delegated to FaceListNlsHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

public final class FaceListNlsHolder implements org.omg.CORBA.portable.Streamable
{
    public FaceDataNls value[];

    /**
     * value stays null here until it is assigned or _read fills it. _write needs a non-null array,
     * because FaceListNlsHelper.write reads its length.
     */
    public FaceListNlsHolder()
    {
    }

    public FaceListNlsHolder(FaceDataNls[] init_val)
    {
        value = init_val;
    }

    public void _read(org.omg.CORBA.portable.InputStream inputStream)
    {
        // The array read from the stream replaces whatever value held.
        value = FaceListNlsHelper.read(inputStream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream outputStream)
    {
        FaceListNlsHelper.write(outputStream, value);
    }

    public TypeCode _type()
    {
        return FaceListNlsHelper.type();
    }
}
