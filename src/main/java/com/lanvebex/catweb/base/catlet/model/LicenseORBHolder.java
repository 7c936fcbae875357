/*
 * Streamable wrapper carrying a LicenseORB as an out or inout parameter or inside an Any, with all
 * streaming and the TypeCode supplied by LicenseORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class LicenseORBHolder implements org.omg.CORBA.portable.Streamable {
    public LicenseORB value;

    /**
     * Starts with an empty LicenseORB, so value is not null before the first _read unless a caller
     * sets it so.
     */
    public LicenseORBHolder() {value = new LicenseORB();}

    public LicenseORBHolder(LicenseORB initial) { value = initial; }

    public void _read(org.omg.CORBA.portable.InputStream __is) {
            value = LicenseORBHelper.read(__is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream __os) {
            LicenseORBHelper.write(__os,value);
    }

    public org.omg.CORBA.TypeCode _type() { 
        return LicenseORBHelper.type(); 
    }

}
