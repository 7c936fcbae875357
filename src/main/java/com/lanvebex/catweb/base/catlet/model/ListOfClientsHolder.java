/*
 * Streamable wrapper around a ClientIDL array. Reads replace value with a new array, and writes
 * send it, both through ListOfClientsHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class ListOfClientsHolder implements org.omg.CORBA.portable.Streamable
{
    public  ClientIDL value[];

    public ListOfClientsHolder()
    {
    }

    public ListOfClientsHolder(ClientIDL[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in)
    {
        value = ListOfClientsHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        ListOfClientsHelper.write(_out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListOfClientsHelper.type();
    }
}
