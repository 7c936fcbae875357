/*
 * A Streamable box for one Classicvpm1_UuidMgrNLS reference. _read, _write and _type all delegate
 * to Classicvpm1_UuidMgrNLSHelper. value starts null with the no-argument constructor.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class Classicvpm1_UuidMgrNLSHolder implements org.omg.CORBA.portable.Streamable
{
    public Classicvpm1_UuidMgrNLS value;
    
    public Classicvpm1_UuidMgrNLSHolder(){}
    public Classicvpm1_UuidMgrNLSHolder(Classicvpm1_UuidMgrNLS initialValue)
    {
            value = initialValue;
    }
    public void _read(org.omg.CORBA.portable.InputStream i)
    {
            value = Classicvpm1_UuidMgrNLSHelper.read(i);
    }
    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
            Classicvpm1_UuidMgrNLSHelper.write(o,value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return Classicvpm1_UuidMgrNLSHelper.type();
    }
}
