/*
 * Streamable box for a DraftIDL array, used by ListOfDraftIDLHelper.insert to place the array in
 * an Any; every method hands its work to that helper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class ListOfDraftIDLHolder implements org.omg.CORBA.portable.Streamable
{
    public DraftIDL[] value;

    /**
     * value stays null until set directly or filled by _read.
     */
    public ListOfDraftIDLHolder()
    {
    }

    public ListOfDraftIDLHolder(DraftIDL[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ListOfDraftIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ListOfDraftIDLHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListOfDraftIDLHelper.type();
    }
}
