package com.lanvebex.catweb.base.catlet.model;

/**
 * IDL to Java Holder is used to represent out or inout arguments for enum CatRenderingModeORB
 */
public final class CatRenderingModeORBHolder
    implements org.omg.CORBA.portable.Streamable 
    {
    /**
     * Null until it is set by the constructor or by _read.
     */
    public CatRenderingModeORB value;

    public CatRenderingModeORBHolder() {
	}
	
    public CatRenderingModeORBHolder(CatRenderingModeORB s) {
        value = s;
	}
	
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = CatRenderingModeORBHelper.read(in);
	}
	
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        CatRenderingModeORBHelper.write(out, value);
	}
	
    public org.omg.CORBA.TypeCode _type() {
        return CatRenderingModeORBHelper.type();
    }
}
