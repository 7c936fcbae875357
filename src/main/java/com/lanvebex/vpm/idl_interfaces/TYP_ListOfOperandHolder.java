/*
 * Streamable wrapper that moves one operand list in and out of a CORBA Any or stream by delegating
 * to TYP_ListOfOperandHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TYP_ListOfOperandHolder implements Streamable
{
    public NlsString value[];

    /**
     * value stays null until it is assigned or _read runs, so set it before calling _write.
     */
    public TYP_ListOfOperandHolder()
    {
    }

    public TYP_ListOfOperandHolder(NlsString initial[])
    {
        value = initial;
    }

    public void _read(InputStream is)
    {
        value = TYP_ListOfOperandHelper.read(is);
    }

    public void _write(OutputStream os)
    {
        TYP_ListOfOperandHelper.write(os, value);
    }

    public TypeCode _type()
    {
        return TYP_ListOfOperandHelper.type();
    }
}
