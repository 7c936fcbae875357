/*
 * Streamable box for a PrinterIDL array that ListOfPrintersIDLHelper.insert puts into an Any;
 * every method hands its work to ListOfPrintersIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class ListOfPrintersIDLHolder implements org.omg.CORBA.portable.Streamable
{
    public PrinterIDL[] value;

    /**
     * Leaves value null, so _write needs value set first.
     */
    public ListOfPrintersIDLHolder()
    {
    }

    public ListOfPrintersIDLHolder(PrinterIDL[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ListOfPrintersIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ListOfPrintersIDLHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListOfPrintersIDLHelper.type();
    }
}
