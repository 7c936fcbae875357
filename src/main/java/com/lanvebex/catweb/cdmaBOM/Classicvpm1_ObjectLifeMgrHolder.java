/*
 * Wraps one Classicvpm1_ObjectLifeMgr reference in a public mutable value field so it can be
 * passed as a CORBA out or inout argument. _read, _write and _type all delegate to the helper
 * class.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_ObjectLifeMgrHolder
    implements Streamable
{

    /**
     * Leaves value null until it is assigned or filled by _read.
     */
    public Classicvpm1_ObjectLifeMgrHolder()
    {
    }

    public Classicvpm1_ObjectLifeMgrHolder(Classicvpm1_ObjectLifeMgr value)
    {
        this.value = value;
    }

    public void _read(InputStream inputstream)
    {
        this.value = Classicvpm1_ObjectLifeMgrHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        Classicvpm1_ObjectLifeMgrHelper.write(outputstream, this.value);
    }

    public TypeCode _type()
    {
        return Classicvpm1_ObjectLifeMgrHelper.type();
    }

    public Classicvpm1_ObjectLifeMgr value;
}
