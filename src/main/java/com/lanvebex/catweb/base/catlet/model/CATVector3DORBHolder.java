/*
 * Wraps a double array so it can travel as a CORBA Streamable, for example inside an Any; _read,
 * _write and _type all delegate to CATVector3DORBHelper, so the three-element bound is checked
 * there on write.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATVector3DORBHolder
    implements org.omg.CORBA.portable.Streamable 
    {
    public double[] value;

    public CATVector3DORBHolder() {
	}
	
    public CATVector3DORBHolder(double[] s) {
        value = s;
	}
	
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = CATVector3DORBHelper.read(in);
	}
	
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        CATVector3DORBHelper.write(out, value);
	}
	
    public org.omg.CORBA.TypeCode _type() {
        return CATVector3DORBHelper.type();
    }
}
