/*
 * Wraps one DateIDL as a CORBA Streamable for out and inout arguments and Any values; the
 * no-argument constructor starts with a fresh DateIDL instead of null, and all reading, writing
 * and TypeCode lookup go through DateIDLHelper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class DateIDLHolder implements org.omg.CORBA.portable.Streamable{
    public DateIDL value;

    public DateIDLHolder () {
        value = new DateIDL();
    }

    public DateIDLHolder (final DateIDL initialValue) {
        value = initialValue;
    }

    public void _read (final org.omg.CORBA.portable.InputStream i) {
        value = DateIDLHelper.read(i);
    }

    public void _write (final org.omg.CORBA.portable.OutputStream o) {
        DateIDLHelper.write(o,value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return DateIDLHelper.type();
    }

}
