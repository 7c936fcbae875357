/*
 * Streamable wrapper around a FaceData array in value. It delegates reading, writing and type
 * lookup to FaceListHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

public final class FaceListHolder implements org.omg.CORBA.portable.Streamable
{
    public FaceData value[];

    /**
     * Leaves value null. A _write before a value is assigned would reach input.length in
     * FaceListHelper.write with null.
     */
    public FaceListHolder()
    {
    }

    public FaceListHolder(FaceData[] init_val)
    {
        value = init_val;
    }

    public void _read(org.omg.CORBA.portable.InputStream inputStream)
    {
        // Replaces the array reference with the newly read array.
        value = FaceListHelper.read(inputStream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream outputStream)
    {
        FaceListHelper.write(outputStream, value);
    }

    public TypeCode _type()
    {
        return FaceListHelper.type();
    }
}
