package com.lanvebex.catweb.base.catlet.model;

/**
 * IDL to Java Holder is used to represent out or inout arguments for enum CatClippingModeORB
 */
public final class CatClippingModeORBHolder
    implements org.omg.CORBA.portable.Streamable 
    {
    /**
     * Starts null until it is set or read.
     */
    public CatClippingModeORB value;

    public CatClippingModeORBHolder() {
	}
	
    public CatClippingModeORBHolder(CatClippingModeORB s) {
        value = s;
	}
	
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = CatClippingModeORBHelper.read(in);
	}
	
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        CatClippingModeORBHelper.write(out, value);
	}
	
    public org.omg.CORBA.TypeCode _type() {
        return CatClippingModeORBHelper.type();
    }
}
