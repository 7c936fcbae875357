/*
 * Holds one CatClippingModeORB so it can be passed as an out or inout value or put into an Any.
 * Reading, writing and the TypeCode all delegate to CatClippingModeORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
* Defines the CATClippingModeORB.
*/
public final class CatClippingModeORBHolder implements Streamable
{
    public CatClippingModeORB value;
    public CatClippingModeORBHolder()
    {
    }

    public CatClippingModeORBHolder(CatClippingModeORB value)
    {
        this.value = value;
    }

    public void _read(InputStream in)
    {
        value = CatClippingModeORBHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CatClippingModeORBHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CatClippingModeORBHelper.type();
    }

}
