/*
 * Streamable holder for an InstancesMgr reference, used to pass it as an out or inout parameter;
 * reading, writing and the TypeCode come from InstancesMgrHelper.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

public final class InstancesMgrHolder
implements org.omg.CORBA.portable.Streamable
{
    
    public InstancesMgr value;
    
    public InstancesMgrHolder(){}
    
    public InstancesMgrHolder(InstancesMgr initial) {
	value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
	value = InstancesMgrHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
	InstancesMgrHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return InstancesMgrHelper.type();
    }
}
