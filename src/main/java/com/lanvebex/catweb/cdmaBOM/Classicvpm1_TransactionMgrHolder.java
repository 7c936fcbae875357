/*
 * Stores a Classicvpm1_TransactionMgr reference in the public value field so it can be passed as a
 * CORBA out or inout argument; _read, _write and _type delegate to the helper class.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_TransactionMgrHolder
    implements Streamable
{

    /**
     * value remains null until assigned or filled by _read.
     */
    public Classicvpm1_TransactionMgrHolder()
    {
    }

    public Classicvpm1_TransactionMgrHolder(Classicvpm1_TransactionMgr value)
    {
        this.value = value;
    }

    public void _read(InputStream inputstream)
    {
        this.value = Classicvpm1_TransactionMgrHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        Classicvpm1_TransactionMgrHelper.write(outputstream, this.value);
    }

    public TypeCode _type()
    {
        return Classicvpm1_TransactionMgrHelper.type();
    }

    public Classicvpm1_TransactionMgr value;
}
