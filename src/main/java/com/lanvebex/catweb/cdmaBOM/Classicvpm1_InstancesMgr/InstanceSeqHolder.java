/*
 * Streamable holder for an Instance array, delegating to InstanceSeqHelper; the no-argument
 * constructor leaves value null, so it must be set before _write.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

public final class InstanceSeqHolder
implements org.omg.CORBA.portable.Streamable
{
    
    public Instance[] value;
    
    public InstanceSeqHolder(){}
    
    public InstanceSeqHolder(Instance[] initial) {
	value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
	value = InstanceSeqHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
	InstanceSeqHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return InstanceSeqHelper.type();
    }
}
