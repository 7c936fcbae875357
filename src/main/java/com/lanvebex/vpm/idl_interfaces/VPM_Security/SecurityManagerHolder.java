/*
 * Carries a SecurityManager reference as an out or inout argument: the callee or stream layer
 * replaces value, and _read, _write and _type each delegate to SecurityManagerHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Security;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class SecurityManagerHolder
implements Streamable
{
    /**
     * Null until set by the constructor or by _read.
     */
    public SecurityManager value;

    public SecurityManagerHolder ()
    {
    }

    public SecurityManagerHolder (SecurityManager initial)
    {
        value = initial;
    }

    public void _read (InputStream in)
    {
        value = SecurityManagerHelper.read(in);
    }

    public void _write (OutputStream out)
    {
        SecurityManagerHelper.write(out, value);
    }

    public TypeCode _type ()
    {
        return SecurityManagerHelper.type();
    }
}
