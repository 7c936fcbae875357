/*
 * Streamable holder for an Instance, delegating to InstanceHelper; unlike the other holders here,
 * the no-argument constructor starts with an empty Instance rather than null.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

public final class InstanceHolder
implements org.omg.CORBA.portable.Streamable
{
    
    public Instance value;
    
    public InstanceHolder(){
        value = new Instance();
    }
    
    public InstanceHolder(Instance initial) {
	value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
	// Reading replaces the preset Instance with a new one rather than filling it in.
	value = InstanceHelper.read(in); 
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
	InstanceHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return InstanceHelper.type();
    }
}
