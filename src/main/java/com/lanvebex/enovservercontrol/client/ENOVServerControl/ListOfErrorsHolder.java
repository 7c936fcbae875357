/*
 * Streamable wrapper for an Error array, with marshalling done by ListOfErrorsHelper.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import org.omg.CORBA.TypeCode;

public final class ListOfErrorsHolder implements org.omg.CORBA.portable.Streamable
{
    public Error[] value;

    /**
     * value stays null, and ListOfErrorsHelper.write reads its length, so it must be set before
     * _write.
     */
    public ListOfErrorsHolder()
    {
    }

    public ListOfErrorsHolder(Error[] __arg)
    {
        value = __arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {value = ListOfErrorsHelper.read(in);}

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {ListOfErrorsHelper.write(out,value);}

    public TypeCode _type()
    {return ListOfErrorsHelper.type();}
}
