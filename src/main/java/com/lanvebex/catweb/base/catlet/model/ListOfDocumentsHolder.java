/*
 * Mutable Streamable box for a DocumentIDL array, which ListOfDocumentsHelper.insert uses to place
 * the array in an Any; every method hands its work to ListOfDocumentsHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class ListOfDocumentsHolder implements org.omg.CORBA.portable.Streamable
{
    public DocumentIDL[] value;

    /**
     * Leaves value null, so value must be set or filled by _read before _write.
     */
    public ListOfDocumentsHolder()
    {
    }

    public ListOfDocumentsHolder(DocumentIDL[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ListOfDocumentsHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ListOfDocumentsHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListOfDocumentsHelper.type();
    }
}
