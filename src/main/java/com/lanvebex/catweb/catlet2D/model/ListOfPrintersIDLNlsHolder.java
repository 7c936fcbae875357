/*
 * Carries a PrinterIDLNls[] across CORBA calls, handing all stream and typecode work to
 * ListOfPrintersIDLNlsHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

/**
 * Streamable holder that lets a PrinterIDLNls[] travel as an out or inout parameter or inside an Any.
 */
public final class ListOfPrintersIDLNlsHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Stays null after the no-argument constructor until _read fills it.
     */
    public PrinterIDLNls[] value;

    public ListOfPrintersIDLNlsHolder()
    {
    }

    public ListOfPrintersIDLNlsHolder(PrinterIDLNls[] value)
    {
        // The array is kept by reference, so later changes the caller makes to it show up when the
        // holder is written.
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ListOfPrintersIDLNlsHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ListOfPrintersIDLNlsHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListOfPrintersIDLNlsHelper.type();
    }
}
