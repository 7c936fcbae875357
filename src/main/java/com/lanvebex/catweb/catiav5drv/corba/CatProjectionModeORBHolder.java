/*
 * Holds one CatProjectionModeORB so it can be passed as an out or inout value or put into an Any.
 * _read, _write and _type all delegate to CatProjectionModeORBHelper, and each _read replaces the
 * value field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
* Defines the CatProjectionModeORB.
*/
public final class CatProjectionModeORBHolder implements Streamable
{
    public CatProjectionModeORB value;
    public CatProjectionModeORBHolder()
    {
    }

    public CatProjectionModeORBHolder(CatProjectionModeORB value)
    {
        this.value = value;
    }

    public void _read(InputStream in)
    {
        value = CatProjectionModeORBHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CatProjectionModeORBHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CatProjectionModeORBHelper.type();
    }

}
