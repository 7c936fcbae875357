/*
 * Streamable wrapper that lets a CATCompressedImageIDL reference travel as an out or inout
 * argument. _read replaces value with a narrowed reference from the stream, _write marshals the
 * current value, and _type returns the helper's cached TypeCode.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATCompressedImageIDLHolder implements Streamable{
    public CATCompressedImageIDL value;
    public CATCompressedImageIDLHolder() {}
    public CATCompressedImageIDLHolder(CATCompressedImageIDL initialValue) {
        value = initialValue;
    }
    public void _read(InputStream in){value =
                CATCompressedImageIDLHelper.read(in);}
    public void _write(OutputStream out){ CATCompressedImageIDLHelper.write(out, value);}
    public TypeCode _type(){ return CATCompressedImageIDLHelper.type();}
}
