/*
 * Streamable wrapper around one FaceDataNls in value, used by FaceDataNlsHelper.insert to place it
 * in an Any. Reading, writing and type lookup all go through FaceDataNlsHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

public final class FaceDataNlsHolder implements org.omg.CORBA.portable.Streamable
{
    public FaceDataNls value;

    public FaceDataNlsHolder()
    {
        // Starts from an empty FaceDataNls instead of null, so the holder is usable before any
        // value is assigned.
        value = new FaceDataNls();
    }

    public FaceDataNlsHolder(FaceDataNls init_val)
    {
        value = init_val;
    }

    public void _read(org.omg.CORBA.portable.InputStream inputStream)
    {
        // Replaces the held object with a newly read one; it does not update the existing object.
        value = FaceDataNlsHelper.read(inputStream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream outputStream)
    {
        FaceDataNlsHelper.write(outputStream, value);
    }

    public TypeCode _type()
    {
        return FaceDataNlsHelper.type();
    }

}
