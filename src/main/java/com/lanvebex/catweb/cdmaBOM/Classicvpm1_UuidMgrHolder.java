/*
 * A Streamable box for one Classicvpm1_UuidMgr reference, whose _read, _write and _type all
 * delegate to Classicvpm1_UuidMgrHelper. The no-argument constructor leaves value null until it is
 * set or read.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class Classicvpm1_UuidMgrHolder implements org.omg.CORBA.portable.Streamable
{
    public Classicvpm1_UuidMgr value;
    
    public Classicvpm1_UuidMgrHolder(){}
    public Classicvpm1_UuidMgrHolder(Classicvpm1_UuidMgr initialValue)
    {
            value = initialValue;
    }
    public void _read(org.omg.CORBA.portable.InputStream i)
    {
            value = Classicvpm1_UuidMgrHelper.read(i);
    }
    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
            Classicvpm1_UuidMgrHelper.write(o,value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return Classicvpm1_UuidMgrHelper.type();
    }
}
