/*
 * Streamable wrapper that lets a DataServerLocation go into an Any or serve as a holder parameter,
 * with all marshalling done by DataServerLocationHelper.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import org.omg.CORBA.TypeCode;

public final class DataServerLocationHolder implements org.omg.CORBA.portable.Streamable
{
    public DataServerLocation value;

    /**
     * Starts with an empty location (null host, port 0), so value is not null after default
     * construction.
     */
    public DataServerLocationHolder()
    {
        value = new DataServerLocation();
    }

    public DataServerLocationHolder(DataServerLocation __arg)
    {
        value = __arg;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {value = DataServerLocationHelper.read(in);}

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {DataServerLocationHelper.write(out,value);}

    public TypeCode _type()
    {return DataServerLocationHelper.type();}
}
