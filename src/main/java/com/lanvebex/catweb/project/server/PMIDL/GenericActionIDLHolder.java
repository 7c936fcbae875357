/*
 * Holds one GenericActionIDL reference as a CORBA Streamable for out and inout arguments and Any
 * values; value stays null until it is set or read, and all marshalling goes through
 * GenericActionIDLHelper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class GenericActionIDLHolder implements org.omg.CORBA.portable.Streamable{
    public GenericActionIDL value;

    public GenericActionIDLHolder () {
    }

    public GenericActionIDLHolder (final GenericActionIDL initialValue) {
        value = initialValue;
    }

    public void _read (final org.omg.CORBA.portable.InputStream i) {
        value = GenericActionIDLHelper.read(i);
    }

    public void _write (final org.omg.CORBA.portable.OutputStream o) {
        GenericActionIDLHelper.write(o,value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return GenericActionIDLHelper.type();
    }

}
