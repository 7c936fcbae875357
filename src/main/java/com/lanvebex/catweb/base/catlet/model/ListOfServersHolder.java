/*
 * Streamable holder for a ServerIDL array. _read swaps in a newly read array, and _write sends
 * value through ListOfServersHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class ListOfServersHolder implements org.omg.CORBA.portable.Streamable
{
    public  ServerIDL value[];

    public ListOfServersHolder()
    {
    }

    public ListOfServersHolder(ServerIDL[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in)
    {
        value = ListOfServersHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        ListOfServersHelper.write(_out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListOfServersHelper.type();
    }
}
