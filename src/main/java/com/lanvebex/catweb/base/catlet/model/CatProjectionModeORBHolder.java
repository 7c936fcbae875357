package com.lanvebex.catweb.base.catlet.model;

/**
 * IDL to Java Holder is used to represent out or inout arguments for enum CatProjectionModeORB
 */
public final class CatProjectionModeORBHolder
    implements org.omg.CORBA.portable.Streamable 
    {
    /**
     * Null until it is set by the constructor or by _read.
     */
    public CatProjectionModeORB value;

    public CatProjectionModeORBHolder() {
	}
	
    public CatProjectionModeORBHolder(CatProjectionModeORB s) {
        value = s;
	}
	
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = CatProjectionModeORBHelper.read(in);
	}
	
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        CatProjectionModeORBHelper.write(out, value);
	}
	
    public org.omg.CORBA.TypeCode _type() {
        return CatProjectionModeORBHelper.type();
    }
}
