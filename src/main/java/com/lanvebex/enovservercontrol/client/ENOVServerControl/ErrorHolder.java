/*
 * Streamable wrapper for a single Error, with marshalling done by ErrorHelper.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import org.omg.CORBA.TypeCode;

public final class ErrorHolder implements org.omg.CORBA.portable.Streamable
{
    public Error value;

    /**
     * Starts with an empty Error, so value is not null, although its strings are.
     */
    public ErrorHolder()
    {
        value = new Error();
    }

    public ErrorHolder(Error __arg)
    {
        value = __arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {value = ErrorHelper.read(in);}

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {ErrorHelper.write(out,value);}

    public TypeCode _type()
    {return ErrorHelper.type();}
}
