/*
 * Wraps a String array as a CORBA Streamable for use in an Any, and hands marshalling and the
 * TypeCode to StringParamsHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class StringParamsHolder implements org.omg.CORBA.portable.Streamable{
    public StringParamsHolder() {
    }
    public StringParamsHolder(String[] theStringParams) {
        value = theStringParams;
    }
    /**
     * Null after the no-argument constructor until _read or a caller sets it.
     */
    public String[] value;
    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = StringParamsHelper.read(istream);
    }
    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        StringParamsHelper.write(ostream,value);
    }
    public org.omg.CORBA.TypeCode _type() {
        return StringParamsHelper.type();
    }
}
