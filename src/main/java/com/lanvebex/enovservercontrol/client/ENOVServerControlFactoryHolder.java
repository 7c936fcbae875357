/*
 * Streamable wrapper for an ENOVServerControlFactory reference, with marshalling done by
 * ENOVServerControlFactoryHelper, so every read goes through narrow.
 */
package com.lanvebex.enovservercontrol.client;

import org.omg.CORBA.TypeCode;

public final class ENOVServerControlFactoryHolder implements org.omg.CORBA.portable.Streamable
{
    public ENOVServerControlFactory value;

    /**
     * value stays null until it is set or read.
     */
    public ENOVServerControlFactoryHolder()
    {
    }

    public ENOVServerControlFactoryHolder(ENOVServerControlFactory __arg)
    {
        value = __arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {value = ENOVServerControlFactoryHelper.read(in);}

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {ENOVServerControlFactoryHelper.write(out,value);}

    public TypeCode _type()
    {return ENOVServerControlFactoryHelper.type();}
}
