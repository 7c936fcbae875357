/*
 * Holds an int array so it can act as an out or inout CORBA parameter or be placed in an Any, with
 * streaming and the TypeCode handled by CPUPowerIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CPUPowerIDLHolder implements org.omg.CORBA.portable.Streamable {
    public int[] value;

    /**
     * value stays null until it is set or read.
     */
    public CPUPowerIDLHolder() {}

    public CPUPowerIDLHolder(int[] initial) { value = initial; }

    public void _read(org.omg.CORBA.portable.InputStream __is) {
            value = CPUPowerIDLHelper.read(__is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream __os) {
            CPUPowerIDLHelper.write(__os,value);
    }

    public org.omg.CORBA.TypeCode _type() { 
        return CPUPowerIDLHelper.type(); 
    }

}
