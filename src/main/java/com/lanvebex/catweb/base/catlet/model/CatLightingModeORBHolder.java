package com.lanvebex.catweb.base.catlet.model;

/**
 * IDL to Java Holder is used to represent out or inout arguments for enum CatLightingModeORB
 */
public final class CatLightingModeORBHolder
    implements org.omg.CORBA.portable.Streamable 
    {
    /**
     * Null until it is assigned or read.
     */
    public CatLightingModeORB value;

    public CatLightingModeORBHolder() {
	}
	
    public CatLightingModeORBHolder(CatLightingModeORB s) {
        value = s;
	}
	
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = CatLightingModeORBHelper.read(in);
	}
	
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        CatLightingModeORBHelper.write(out, value);
	}
	
    public org.omg.CORBA.TypeCode _type() {
        return CatLightingModeORBHelper.type();
    }
}
