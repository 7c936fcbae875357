/*
 * Lets a CATV4LoadNlsFactoryIDL reference travel as a CORBA Streamable by handing reading, writing
 * and the typecode to CATV4LoadNlsFactoryIDLHelper.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4LoadNlsFactoryIDLHolder implements Streamable
{

    /**
     * Left null by the no-argument constructor; _read replaces it with the decoded reference.
     */
    public CATV4LoadNlsFactoryIDL value;

    public CATV4LoadNlsFactoryIDLHolder()
    {
    }

    public CATV4LoadNlsFactoryIDLHolder(CATV4LoadNlsFactoryIDL initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CATV4LoadNlsFactoryIDLHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CATV4LoadNlsFactoryIDLHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CATV4LoadNlsFactoryIDLHelper.type();
    }

}
