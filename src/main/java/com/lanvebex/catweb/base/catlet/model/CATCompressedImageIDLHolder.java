/*
 * Streamable wrapper that lets a CATCompressedImageIDL reference serve as an out or inout
 * parameter or travel inside an Any. _read and _write hand the reference to
 * CATCompressedImageIDLHelper, so a reference read back is already narrowed, and _type returns the
 * helper's cached interface TypeCode.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CATCompressedImageIDLHolder implements org.omg.CORBA.portable.Streamable
{
    public CATCompressedImageIDL value;

    public CATCompressedImageIDLHolder()
    {
    } // CATCompressedImageIDLHolder()

    public CATCompressedImageIDLHolder(CATCompressedImageIDL i)
    {
        value = i;
    } // CATCompressedImageIDLHolder()

    public void _read(InputStream i)
    {
        value = CATCompressedImageIDLHelper.read(i);
    } // _read()

    public void _write(OutputStream o)
    {
        CATCompressedImageIDLHelper.write(o, value);
    } // _write()

    public TypeCode _type()
    {
        return CATCompressedImageIDLHelper.type();
    } // _type()

} // CATCompressedImageIDLHolder
