/*
 * Streamable holder for one CATIMovableORB reference, so it can be passed as a CORBA out or inout
 * argument. CATIMovableORBHelper supplies the read, write and TypeCode logic.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATIMovableORBHolder
    implements Streamable
    {
    public CATIMovableORB value;
    public CATIMovableORBHolder()
    {
    }
    public CATIMovableORBHolder(CATIMovableORB initial_value)
    {
        value = initial_value;
    }
    public void _read(InputStream in)
    {
        // Overwrites value with the narrowed reference; a nil reference leaves it null.
        value = CATIMovableORBHelper.read(in);
    }
    public void _write(OutputStream out)
    {
        CATIMovableORBHelper.write(out, value);
    }
    public TypeCode _type()
    {
        return CATIMovableORBHelper.type();
    }
    }
